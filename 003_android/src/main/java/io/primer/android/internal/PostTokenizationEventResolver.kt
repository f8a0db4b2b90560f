package io.primer.android.internal

import io.primer.android.Primer
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.core.domain.BaseFlowInteractor
import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler
import io.primer.android.payments.core.create.domain.model.PaymentDecision
import io.primer.android.payments.core.resume.domain.ResumePaymentInteractor
import io.primer.android.payments.core.resume.domain.handler.PostResumeHandler
import io.primer.android.payments.core.resume.domain.model.ResumeParams
import io.primer.android.payments.core.status.domain.model.AsyncStatus
import io.primer.android.payments.core.status.domain.model.AsyncStatusParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Runs once a payment method is tokenized: the session's [config] decides how the payment goes
 * on, [eventDispatcher] reaches the checkout listeners and [logReporter] the SDK log.
 */
internal class PostTokenizationEventResolver(
    val config: PrimerConfig,
    val eventDispatcher: EventDispatcher,
    val logReporter: LogReporter,
) : SdkContainerProvider {

    /**
     * The SDK creates the payment (automatic handling) or the app does (manual). A pending
     * payment's new client token names the status URL that gives its resume token; the SDK resumes
     * the payment with it, or hands it to the app. The listener is told of the completed checkout,
     * or of the payment-failed error.
     */
    suspend fun resolve(tokenData: PrimerPaymentMethodTokenData) {
        val paymentMethodType = tokenData.paymentInstrumentType
        val isAuto = config.settings.paymentHandling == PrimerPaymentHandling.AUTO &&
            config.getPaymentMethodIntent() == PrimerSessionIntent.CHECKOUT
        try {
            if (isAuto) onListener { onBeforePaymentCreated(paymentMethodType) }
            val decision = sdkContainer.resolve<PaymentMethodTokenHandler>()
                .handle(tokenData, config.getPaymentMethodIntent()).getOrThrow()
            complete(decision, paymentMethodType, isAuto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            sdkContainer.resolve<BaseErrorEventResolver>().resolve(e, ErrorSeverity.PAYMENT_CREATE)
        }
    }

    private suspend fun complete(decision: PaymentDecision, paymentMethodType: String, isAuto: Boolean) {
        when (decision) {
            is PaymentDecision.Success -> if (config.settings.fromHUC) {
                onListener { onCheckoutCompleted(PrimerCheckoutData(decision.payment)) }
            } else {
                Primer.instance.emitCompleted(PrimerCheckoutData(decision.payment))
            }
            is PaymentDecision.Error -> eventDispatcher.dispatch(
                CheckoutErrorEvent(
                    PaymentFailedError(decision.payment.id, decision.status, paymentMethodType),
                    config.settings.sdkIntegrationType,
                )
            )
            is PaymentDecision.Pending -> {
                val statusUrl = checkNotNull(ClientToken.fromEncodedString(decision.clientToken).statusUrl) {
                    "The pending payment's client token has no status URL"
                }
                val resumeToken = sdkContainer
                    .resolve<BaseFlowInteractor<AsyncStatus, AsyncStatusParams>>("POLLING_INTERACTOR")
                    .invoke(AsyncStatusParams(statusUrl, paymentMethodType)).first().resumeToken
                val next = if (isAuto) {
                    sdkContainer.resolve<ResumePaymentInteractor>()
                        .invoke(ResumeParams(checkNotNull(decision.payment).id, resumeToken))
                } else {
                    sdkContainer.resolve<PostResumeHandler>().handle(resumeToken)
                }
                complete(next.getOrThrow(), paymentMethodType, isAuto)
            }
        }
    }

    private suspend fun onListener(call: PrimerHeadlessUniversalCheckoutListener.() -> Unit) =
        withContext(Dispatchers.Main) { PrimerHeadlessUniversalCheckout.instance.checkoutListener?.call() }
}
