package io.primer.android.internal

/**
 * Names body keys whose values may be logged as they are.
 */
internal interface WhitelistedHttpBodyKeyProvider {
    fun bodyKeys(): List<String>
}
