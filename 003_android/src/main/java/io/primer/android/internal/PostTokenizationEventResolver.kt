package io.primer.android.internal

import android.content.Context
import android.content.Intent
import io.primer.android.Primer
import io.primer.android.PrimerSessionIntent
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.PrimerHeadlessUniversalCheckoutListener
import io.primer.android.core.domain.BaseFlowInteractor
import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.payments.additionalInfo.MultibancoCheckoutAdditionalInfo
import io.primer.android.domain.payments.additionalInfo.XenditCheckoutVoucherAdditionalInfo
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfoResolver
import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.payments.core.create.domain.handler.PaymentMethodTokenHandler
import io.primer.android.payments.core.create.domain.model.PaymentDecision
import io.primer.android.payments.core.resume.domain.ResumePaymentInteractor
import io.primer.android.payments.core.resume.domain.handler.PostResumeHandler
import io.primer.android.payments.core.resume.domain.model.ResumeParams
import io.primer.android.payments.core.status.domain.model.AsyncStatus
import io.primer.android.payments.core.status.domain.model.AsyncStatusParams
import io.primer.android.stripe.ach.implementation.selection.presentation.StripeAchBankFlowDelegate
import io.primer.android.threeds.ui.ThreeDsActivity
import io.primer.android.threeds.ui.launcher.ThreeDsActivityLauncherParams
import io.primer.android.ui.CardNetwork
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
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
     * payment's new client token names the status URL that gives its resume token (and, for a web
     * redirect, the page the buyer completes first; for iPay88, the payment made in its activity); the SDK resumes the payment with it, or hands it
     * to the app; a token whose intent is 3DS_AUTHENTICATION asks for 3-D Secure instead, whose
     * authentication gives the resume token. The listener is told of the completed checkout, or of
     * the payment-failed error.
     */
    suspend fun resolve(tokenData: PrimerPaymentMethodTokenData) {
        val paymentMethodType = tokenData.paymentInstrumentType
        val isAuto = config.settings.paymentHandling == PrimerPaymentHandling.AUTO &&
            config.getPaymentMethodIntent() == PrimerSessionIntent.CHECKOUT
        try {
            if (isAuto) onListener { onBeforePaymentCreated(paymentMethodType) }
            val decision = sdkContainer.resolve<PaymentMethodTokenHandler>()
                .handle(tokenData, config.getPaymentMethodIntent()).getOrThrow()
            complete(decision, tokenData, isAuto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A payment whose checkout has ended (its work cancelled: a poll ends in a cancelled
            // payment method) reports nothing.
            currentCoroutineContext().ensureActive()
            sdkContainer.resolve<BaseErrorEventResolver>().resolve(e, ErrorSeverity.PAYMENT_CREATE)
        }
    }

    private suspend fun complete(decision: PaymentDecision, tokenData: PrimerPaymentMethodTokenData, isAuto: Boolean) {
        val paymentMethodType = tokenData.paymentInstrumentType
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
                val clientToken = ClientToken.fromEncodedString(decision.clientToken)
                // What the buyer pays with (a voucher's codes, a QR code) is handed on first; a
                // voucher is paid later, so the checkout ends with the payment pending.
                PrimerCheckoutAdditionalInfoResolver.of(clientToken)?.resolve(clientToken)?.let { info ->
                    if (config.settings.fromHUC) onListener { onCheckoutAdditionalInfo(info) } else Primer.instance.emitAdditionalInfo(info, decision.clientToken)
                    if (info is MultibancoCheckoutAdditionalInfo || info is XenditCheckoutVoucherAdditionalInfo) {
                        val payment = decision.payment
                        if (payment != null) complete(PaymentDecision.Success(payment), tokenData, isAuto) else onListener { onResumePending(paymentMethodType) }
                        return
                    }
                }
                val resumeToken = if (clientToken.intent == THREE_DS_INTENT) {
                    authenticate(tokenData) ?: return
                } else {
                    val statusUrl = checkNotNull(clientToken.statusUrl) {
                        "The pending payment's client token has no status URL"
                    }
                    clientToken.redirectUrl?.let { redirect(it, statusUrl, paymentMethodType) }
                    // An iPay88 payment is paid in iPay88's activity; a failed one has reached the listener.
                    if (clientToken.backendCallbackUrl != null && !payWithIPay88(clientToken, statusUrl, paymentMethodType)) return
                    // A Nol Pay payment waits for its transaction, paid from the card, to be completed.
                    clientToken.transactionNumber?.let {
                        sdkContainer.resolve<NolPayRequestPaymentInteractor>().pay(it, checkNotNull(clientToken.completeUrl))
                    }
                    // A Stripe ACH payment waits for the buyer's bank account and accepted mandate; Stripe's
                    // failure has already reached the listener, and ends this payment.
                    clientToken.stripeClientSecret?.let {
                        if (!sdkContainer.resolve<StripeAchBankFlowDelegate>().handle(it, checkNotNull(clientToken.completeUrl))) return
                    }
                    sdkContainer
                        .resolve<BaseFlowInteractor<AsyncStatus, AsyncStatusParams>>("POLLING_INTERACTOR")
                        .invoke(AsyncStatusParams(statusUrl, paymentMethodType)).first().resumeToken
                }
                val next = if (isAuto) {
                    sdkContainer.resolve<ResumePaymentInteractor>()
                        .invoke(ResumeParams(checkNotNull(decision.payment).id, resumeToken))
                } else {
                    sdkContainer.resolve<PostResumeHandler>().handle(resumeToken)
                }
                complete(next.getOrThrow(), tokenData, isAuto)
            }
        }
    }

    /**
     * 3-D Secure of the card: ThreeDsActivity authenticates it (headless, from the application
     * context, in a task of its own) and hands back the resume token; a failed authentication has
     * already reached the listener, and ends this payment.
     */
    private suspend fun authenticate(tokenData: PrimerPaymentMethodTokenData): String? {
        val context = sdkContainer.resolve<Context>()
        val params = ThreeDsActivityLauncherParams(
            SUPPORTED_THREE_DS_VERSIONS,
            tokenData.token,
            CardNetwork.Type.valueOf(checkNotNull(tokenData.paymentInstrumentData?.network) { "The card token has no network" }),
        )
        return sdkContainer.resolve<ResumeEventResolver>().await {
            // Google Pay's screen opens ThreeDsActivity itself (its 3DS navigator).
            if (tokenData.paymentInstrumentType == GooglePay.TYPE) {
                eventDispatcher.dispatch(Start3DS(tokenData.paymentInstrumentType, params))
            } else {
                context.startActivity(ThreeDsActivity.getLaunchIntent(context, params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    private companion object {
        /** The intent of a pending payment's client token that asks for 3-D Secure. */
        const val THREE_DS_INTENT = "3DS_AUTHENTICATION"
        val SUPPORTED_THREE_DS_VERSIONS = listOf("2.1.0", "2.2.0")
    }

    /**
     * Has the pending payment's redirect page opened (the payment method's screen does, on the
     * ON_REDIRECT event) and waits for the buyer to come back: by the deeplink, or without it, which
     * cancels the payment method.
     */
    private suspend fun redirect(redirectUrl: String, statusUrl: String, paymentMethodType: String) {
        val returned = CompletableDeferred<Boolean>()
        val listener = object : CheckoutEventListener {
            override fun onEvent(e: BaseAction) {
                if (e is AsyncFlowRedirect) returned.complete(e.uri != null)
            }
        }
        DeeplinkQueue.listeners.add(listener)
        try {
            val returnUrl = AsyncPaymentMethodDeeplinkActivity.returnUrl(sdkContainer.resolve<Context>())
            eventDispatcher.dispatch(OnWebRedirect(paymentMethodType, paymentMethodType, redirectUrl, statusUrl, returnUrl))
            if (!returned.await()) throw PaymentMethodCancelledException(paymentMethodType)
        } finally {
            DeeplinkQueue.listeners.remove(listener)
        }
    }

    private suspend fun onListener(call: PrimerHeadlessUniversalCheckoutListener.() -> Unit) =
        withContext(Dispatchers.Main) { PrimerHeadlessUniversalCheckout.instance.checkoutListener?.call() }
}
