/*
 * Handles a successful tokenization in a fixed order. It logs the success, dispatches the
 * tokenized event, and then hands the result and the session info to the post-tokenization
 * handler.
 */
package io.primer.android.internal

internal class TokenizationSuccessHandler(
    private val presenter: TokenizationFlowHandler,
    private val paymentMethodType: String,
    private val tokenizationDelegate: SessionParams,
) {
    suspend fun handle(tokenResult: TokenizationResult) {
        presenter.logger.info("Tokenization successful for $paymentMethodType payment method.")
        presenter.eventDispatcher.onTokenized(tokenResult)
        presenter.postTokenizationHandler.resolve(
            tokenResult,
            tokenizationDelegate.getSessionInfo()
        )
    }
}
