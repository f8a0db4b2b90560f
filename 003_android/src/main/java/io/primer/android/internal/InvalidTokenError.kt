package io.primer.android.internal

/**
 * The client token is blank or cannot be decoded.
 */
internal object InvalidTokenError : PrimerErrorModel() {
    override val errorId: String = "invalid-client-token"
    override val description: String = "The client token is invalid: it is blank or cannot be decoded."
    override val recoverySuggestion: String =
        "Request a new client token from your backend and pass it to the SDK unchanged."
}
