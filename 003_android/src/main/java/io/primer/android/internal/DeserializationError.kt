package io.primer.android.internal

/**
 * A server response could not be parsed into the expected model.
 */
internal class DeserializationError(val message: String) : PrimerErrorModel() {
    override val errorId: String = "failed-to-deserialize"
    override val description: String = "The server response could not be read: $message"
    override val recoverySuggestion: String =
        "Try again; report the error with its diagnostics id if it persists."
}
