/*
 * Routes each headless checkout event to its handling. Most events become callbacks on the
 * checkout's listener. 3DS, async, and iPay88 events launch activities from the checkout's
 * activity context. Payment-token and resume-token events are handed to the event target's
 * coroutine scope. Because listener, eventTarget and activityContext are nullable, a branch does
 * nothing when its target is absent. Unmatched events reach the else branch, where only
 * CancelEvent has an effect.
 */
package io.primer.android.internal

import android.content.Intent
import io.primer.android.Primer
import io.primer.android.components.PrimerHeadlessUniversalCheckout
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.android.threeds.ui.ThreeDsActivity
import io.primer.android.ui.payment.async.AsyncPaymentMethodWebViewActivity
import io.primer.android.ui.payment.processor3ds.Processor3dsWebViewActivity
import io.primer.ipay88.api.ui.IPay88LauncherParams
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

internal class HeadlessEventHandler(private val checkout: PrimerHeadlessUniversalCheckout) :
    HeadlessEventListener {

    override fun onEvent(e: ClientResultBase) {
        when (e) {
            is TokenizeSuccessEvent -> checkout.listener?.onTokenizeSuccess(
                paymentMethodTokenData = e.paymentMethodToken,
                decisionHandler = e.tokenizationData
            )

            is TokenizationStartedEvent -> checkout.listener?.onTokenizationStarted(e.paymentMethodType)
            is AvailablePaymentMethodsEvent -> checkout.listener?.onAvailablePaymentMethodsLoaded(
                e.paymentMethods
            )

            is PreparationStartedEvent -> checkout.listener?.onPreparationStarted(
                e.paymentMethodType
            )

            is PaymentMethodShownEvent -> checkout.listener?.onPaymentMethodShowed(e.paymentMethodType)
            is ThreeDsEvent -> {
                // With 3DS data present, the processor web-view flow opens with its redirect and
                // status URLs; with no data, the native ThreeDsActivity is started instead.
                e.data?.let {
                    checkout.activityContext?.apply {
                        context.startActivity(
                            Processor3dsWebViewActivity.createIntent(
                                context,
                                it.redirectUrl,
                                "",
                                it.statusUrl,
                                it.title,
                                it.paymentMethodType,
                                RedirectFlowType.PROCESSOR_3DS
                            ).apply {
                                // The start goes through a stored context that need not be an
                                // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for such
                                // starts.
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        )
                    }
                } ?: run {
                    checkout.activityContext?.apply {
                        context.startActivity(
                            Intent(context, ThreeDsActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        )
                    }
                }
            }
            is AsyncPaymentMethodEvent -> {
                // The event target is given the status URL and payment method type before the web
                // view opens.
                checkout.eventTarget?.notify(e.statusUrl, e.paymentMethodType)
                checkout.activityContext?.apply {
                    context.startActivity(
                        AsyncPaymentMethodWebViewActivity.createIntent(
                            context,
                            e.redirectUrl,
                            e.deeplinkUrl,
                            e.title,
                            e.paymentMethodType,
                            RedirectFlowType.ASYNC
                        ).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                }
            }
            is ExternalProcessEvent -> {
                // External processes only notify the event target; no activity is launched here.
                checkout.eventTarget?.notify(e.redirectUrl, e.statusUrl)
            }
            is IPay88Event -> {
                checkout.eventTarget?.notify(e.title, e.paymentMethodType)
                checkout.activityContext?.apply {
                    // The iPay88 launch parameters are passed to HeadlessActivity under the
                    // "LAUNCHER_PARAMS" extra key.
                    context.startActivity(
                        Intent(context, HeadlessActivity::class.java)
                            .putExtra(
                                "LAUNCHER_PARAMS",
                                IPay88LauncherParams(
                                    e.paymentId,
                                    e.paymentMethod,
                                    e.merchantCode,
                                    e.actionType,
                                    e.amount,
                                    e.currencyCode,
                                    e.countryCode,
                                    e.referenceNumber,
                                    e.productDescription,
                                    e.customerName,
                                    e.customerEmail,
                                    e.customerContact,
                                    1234
                                )
                            )
                            .apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                    )
                }
            }
            is ResumeSuccessEvent -> checkout.listener?.onResumeSuccess(
                e.resumeToken,
                e.paymentMethodType
            )
            is ResumePendingEvent -> checkout.listener?.onResumePending(e.paymentMethodType)
            is AdditionalInfoEvent -> checkout.listener?.onAdditionalInfoReceived(e.additionalInfo)
            is BeforePaymentCreatedEvent -> checkout.listener?.onBeforePaymentCreated(
                e.paymentMethodType,
                e.paymentMethodToken
            )
            is PaymentMethodTokenEvent -> {
                // Primer.instance is dismissed before the token is handed on. The handling runs in
                // a coroutine launched in the event target's scope, so onEvent returns without
                // waiting for it.
                Primer.instance.dismiss()
                checkout.eventTarget?.let { event ->
                    val paymentMethodToken = e.data.token
                    val resumeHandler = e.handler
                    event.scope.launch {
                        event.handlePaymentMethodToken(paymentMethodToken, resumeHandler)
                    }
                }
            }
            is CheckoutCompletedEvent -> checkout.listener?.onCheckoutCompleted(e.data)
            is FailedWithErrorEvent -> checkout.listener?.onFailed(e.error, e.errorMessage)
            is FailedEvent -> checkout.listener?.onFailed(e.error)
            is ResumeTokenEvent -> {
                // Resume handling also runs in the event target's scope, so a later CancelEvent
                // can stop it.
                checkout.eventTarget?.let { event ->
                    val resumeToken = e.resumeToken
                    val resumeHandler = e.handler
                    event.scope.launch {
                        event.handleResumeToken(resumeToken, resumeHandler)
                    }
                }
            }
            is ClientSessionUpdatedEvent -> {
                checkout.listener?.onClientSessionUpdated(e.clientSession)
            }
            is BeforeClientSessionUpdatedEvent -> {
                checkout.listener?.onBeforeClientSessionUpdated()
            }
            else -> checkout.eventTarget?.let { callback ->
                if (e is CancelEvent) {
                    // cancelChildren stops in-flight work launched in this scope, such as token or
                    // resume handling, with the event's cause. The scope's own job stays active,
                    // so later events can still launch.
                    callback.scope.coroutineContext.job.cancelChildren(e.cause)
                }
            }
        }
    }
}
