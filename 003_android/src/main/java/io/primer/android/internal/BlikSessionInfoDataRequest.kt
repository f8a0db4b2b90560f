package io.primer.android.internal

/**
 * The parent receives only locale; blikCode is held solely here.
 */
internal data class BlikSessionInfoDataRequest(
    override val locale: String,
    override val redirectionUrl: String,
    val blikCode: String
) : SessionInfoDataRequest(locale) {

    internal companion object
}
