/*
 * Holds the locale, redirection URL and BLIK code, and passes the locale to the parent request.
 */
package io.primer.android.internal

internal data class BlikSessionInfoDataRequest(
    val locale: String,
    val redirectionUrl: String,
    val blikCode: String
) : SessionInfoDataRequest(locale) {

    internal companion object
}
