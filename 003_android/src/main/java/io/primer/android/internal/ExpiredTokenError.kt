/*
 * A singleton error model for an expired client token: its id, description and recovery suggestion
 * are fixed strings, the same on every use.
 */
package io.primer.android.internal

/**
 * The client token's expiration time has passed.
 */
internal object ExpiredTokenError : PrimerErrorModel() {
    override val errorId: String = "expired-client-token"
    override val description: String =
        "The client token has expired; a new client token should be requested."
    override val recoverySuggestion: String =
        "Request a new client token from your backend and start the checkout again with it."
}
