package io.primer.android.internal

/**
 * A request could not reach the server or its connection failed (an IOException); [message] is
 * the exception's message.
 */
internal class ConnectivityError(val message: String) : PrimerErrorModel() {
    override val errorId: String = "connectivity-error"
    override val description: String = "A network error occurred while contacting the server: $message"
    override val recoverySuggestion: String =
        "Check the device's internet connection and try again."
}
