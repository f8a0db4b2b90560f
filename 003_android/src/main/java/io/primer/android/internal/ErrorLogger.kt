/*
 * Passes every throwable to the owner's baseErrorEventResolver at ErrorSeverity.DEFAULT.
 */
package io.primer.android.internal

internal class ErrorLogger(
    private val owner: ConfigurationFlowInteractor
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.run {
            baseErrorEventResolver.resolve(error, ErrorSeverity.DEFAULT)
        }
    }
}
