package io.primer.android.internal

/**
 * A request URL could not be parsed, so no request was sent.
 */
internal class InvalidUrlError(val message: String) : PrimerErrorModel() {
    override val errorId: String = "invalid-url"
    override val description: String = "The request URL is invalid: $message"
    override val recoverySuggestion: String =
        "Check the URLs in the client token and the SDK configuration."
}
