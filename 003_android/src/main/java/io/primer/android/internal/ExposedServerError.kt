package io.primer.android.internal

/**
 * What the host app is shown for a [ServerError]: no status details, only the shared
 * [diagnosticsId].
 */
internal class ExposedServerError(override val diagnosticsId: String) : PrimerErrorModel() {
    override val errorId: String = "server-error"
    override val description: String = "The server failed to process the request."
    override val recoverySuggestion: String =
        "Try again later; contact support with the diagnostics id if it persists."
}
