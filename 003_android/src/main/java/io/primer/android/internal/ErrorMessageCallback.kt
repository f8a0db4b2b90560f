/*
 * Passes the error message, or null, to the handler; only a non-null error also posts
 * AwaitingState.ERROR.
 */
package io.primer.android.internal

internal class ErrorMessageCallback(
    private val callback: PayClickHandler,
    private val viewModel: PrimerViewModel
) : (Error?) -> Unit {
    override fun invoke(e: Error?) {
        callback.invoke(e?.message)
        e?.let { viewModel.awaitingState.postValue(AwaitingState.ERROR) }
    }
}
