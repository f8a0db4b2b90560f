package io.primer.android.internal

/**
 * The server answered with a 4xx status other than 401. [serverDescription] and
 * [serverDiagnosticsId] come from the error body; a missing id is replaced by a generated one.
 */
internal class ClientError(
    val code: Int,
    val serverDescription: String?,
    serverDiagnosticsId: String?,
    override val context: ClientErrorContext
) : PrimerErrorModel() {
    override val errorId: String = "client-error"
    override val description: String =
        "The server rejected the request [$code]" + serverDescription?.let { ": $it" }.orEmpty()
    override val diagnosticsId: String = serverDiagnosticsId ?: super.diagnosticsId
    override val errorCode: String = code.toString()
    override val recoverySuggestion: String =
        "Check the request data against the description; contact support with the diagnostics id if it persists."
}
