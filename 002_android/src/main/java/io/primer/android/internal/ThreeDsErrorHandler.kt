/*
 * Error callback that logs a fixed notice through the presenter's logger and then passes the
 * throwable on to the presenter's handleError.
 */
package io.primer.android.internal

internal class ThreeDsErrorHandler(private val presenter: ThreeDsPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        presenter.logger.log(
            "Cannot perform 3DS. Continue " +
                "without 3DS. Please check debug options in order to " +
                "run 3DS in debug mode."
        )
        presenter.handleError(throwable)
    }
}
