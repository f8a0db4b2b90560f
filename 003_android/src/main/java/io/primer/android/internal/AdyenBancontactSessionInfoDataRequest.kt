/*
 * Holds the locale, redirect URL and user agent for a session info request, and passes the locale
 * up to the parent.
 */
package io.primer.android.internal

internal data class AdyenBancontactSessionInfoDataRequest(
    val locale: String,
    val redirectionUrl: String,
    val userAgent: String,
) : SessionInfoDataRequest(locale) {
    companion object {
        @JvmField
        val FACTORY = RedirectionInfoSerializer()
    }
}
