package io.primer.android.internal

/**
 * A request body could not be written as JSON, so the request was never sent.
 */
internal class SerializationError(val message: String) : PrimerErrorModel() {
    override val errorId: String = "failed-to-serialize"
    override val description: String = "The request body could not be serialized to JSON: $message"
    override val recoverySuggestion: String =
        "Check the values passed to the SDK; report the error with its diagnostics id if it persists."
}
