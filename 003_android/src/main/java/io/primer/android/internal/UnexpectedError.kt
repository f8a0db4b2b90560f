package io.primer.android.internal

/**
 * Any failure no other mapping rule recognizes; [message] is the original message.
 */
internal class UnexpectedError(val message: String) : PrimerErrorModel() {
    override val errorId: String = "unexpected-error"
    override val description: String = "An unexpected error occurred: $message"
    override val recoverySuggestion: String =
        "Try again; report the error with its diagnostics id if it persists."
}
