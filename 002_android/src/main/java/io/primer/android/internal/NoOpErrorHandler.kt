/*
 * Error callback that accepts any Error and does nothing with it.
 */
package io.primer.android.internal

object NoOpErrorHandler : (Error) -> Unit {
    override fun invoke(error: Error) = Unit
}
