package io.primer.android.internal

/**
 * Names headers whose values must not be logged.
 */
internal interface BlacklistedHttpHeaderProvider {
    fun headers(): List<String>
}
