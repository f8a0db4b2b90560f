package io.primer.android.completion

/**
 * Handed to the app with a tokenized payment method or a resume token when it handles payments
 * itself: the app continues the payment with the client token its backend got back.
 */
interface PrimerHeadlessUniversalCheckoutResumeDecisionHandler {
    fun continueWithNewClientToken(clientToken: String)
}
