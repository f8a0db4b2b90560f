package io.primer.android.internal

/**
 * A fixed list of headers whose values must not be logged.
 */
internal class HeaderFilter(private val headers: List<String>) : BlacklistedHttpHeaderProvider {
    override fun headers(): List<String> = headers
}
