package io.primer.android.components

import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfo
import io.primer.android.completion.PrimerHeadlessUniversalCheckoutResumeDecisionHandler
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.action.models.PrimerClientSession
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData

/**
 * What the headless checkout tells the host app.
 */
interface PrimerHeadlessUniversalCheckoutListener {
    /** The client session is set up; the checkout is ready for its managers. */
    fun onClientSessionSetupSuccessfully() = Unit

    /** The payment methods of the client session that the headless checkout can offer. */
    fun onAvailablePaymentMethodsLoaded(paymentMethods: List<PrimerHeadlessUniversalCheckoutPaymentMethod>)

    /** The SDK prepares the payment method before tokenizing it. */
    fun onPreparationStarted(paymentMethodType: String) = Unit

    fun onTokenizationStarted(paymentMethodType: String) = Unit

    /**
     * With manual payment handling: the payment method is tokenized; the app creates the payment
     * and continues through [decisionHandler].
     */
    fun onTokenizeSuccess(
        paymentMethodTokenData: PrimerPaymentMethodTokenData,
        decisionHandler: PrimerHeadlessUniversalCheckoutResumeDecisionHandler,
    ) = Unit

    /** The payment is about to be created from the token. */
    fun onBeforePaymentCreated(paymentMethodType: String) = Unit

    /** With automatic payment handling: the payment is completed. */
    fun onCheckoutCompleted(checkoutData: PrimerCheckoutData) = Unit

    /** With manual payment handling: the app resumes the payment with [resumeToken]. */
    fun onCheckoutResume(
        resumeToken: String,
        decisionHandler: PrimerHeadlessUniversalCheckoutResumeDecisionHandler,
    ) = Unit

    fun onResumeSuccess(resumeToken: String, paymentMethodType: String) = Unit

    fun onResumePending(paymentMethodType: String) = Unit

    /** What the buyer pays with besides the payment (a voucher's codes, a QR code), or a method needs of the app (the Stripe ACH mandate to show). */
    fun onCheckoutAdditionalInfo(additionalInfo: PrimerCheckoutAdditionalInfo) = Unit

    fun onBeforeClientSessionUpdated() = Unit

    fun onClientSessionUpdated(clientSession: PrimerClientSession) = Unit

    fun onFailed(error: PrimerError)
}
