package io.primer.android.internal

/**
 * The server answered 401: the client token was not accepted. [serverDescription] is the error
 * body's description, when it had one.
 */
internal class UnauthorizedError(
    val serverDescription: String?,
    val code: Int
) : PrimerErrorModel() {
    override val errorId: String = "unauthorized"
    override val description: String =
        "The request was not authorized [$code]" + serverDescription?.let { ": $it" }.orEmpty()
    override val errorCode: String = code.toString()
    override val recoverySuggestion: String =
        "Make sure the client token is valid and has not expired; request a new one if needed."
}
