/*
 * Headless raw-data manager that runs each public call as a coroutine task on its own scope, and
 * adds a second task for processing or submission where needed. It relays checkout events to one
 * registered listener. start registers the instance with DeeplinkQueue and creates the event
 * observer. onEvent then turns validation results and metadata changes into listener callbacks,
 * and web redirects into an activity launch. sendRawData records the submitted type, which gates
 * redirect handling. cancel and clearRawData drop the listener and cancel running tasks, and
 * clearRawData also unregisters the observer.
 */
package io.primer.android.internal

import android.content.Context
import android.content.Intent
import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.ui.activity.HeadlessActivity
import io.primer.android.components.manager.raw.PrimerHeadlessUniversalCheckoutRawDataManagerListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class HeadlessRawDataManager(
    val tokenizationInteractor: TokenizationFlowHandler,
    val paymentTokenizationInteractor: PaymentTokenizationInteractor,
    val paymentRawDataChangedInteractor: PaymentRawDataManager,
    val paymentRawDataTypeValidateInteractor: PaymentRawDataTypeValidateInteractor,
    val paymentRawDataValidationInteractor: RawDataValidationUseCase,
    val paymentInputTypesInteractor: PaymentInputTypesInteractor,
    val analyticsInteractor: AnalyticsInteractor,
    val eventDispatcher: EventDispatcher
) : RawDataManager,
    CheckoutEventListener, SdkContainerProvider {
    /**
     * SupervisorJob keeps one failing task from cancelling its siblings or the scope. The
     * cancelChildren calls below stop tasks but leave the scope usable for later launches.
     */
    val scope = CoroutineScope(SupervisorJob())

    /**
     * Only one listener is kept: setting a new one replaces the old, and while it is null,
     * validation and metadata events are dropped.
     */
    private var listener: PrimerHeadlessUniversalCheckoutRawDataManagerListener? = null

    override fun start() {
        // Registers this instance with DeeplinkQueue and stores the ListenerRegistrationImpl that
        // clearRawData later unregisters.
        DeeplinkQueue.listeners.add(this)
        eventObserver = ListenerRegistrationImpl(this)
    }

    var eventObserver: ListenerRegistrationImpl? = null

    override fun onEvent(e: BaseAction) {
        when (e) {
            is ValidationErrorResult -> {
                // Validity is derived from the list alone: an empty list reports true with no
                // errors, and any entry reports false.
                listener?.onValidationChanged(e.errors.isEmpty(), e.errors)
            }

            // The payment of the data submitted here asks for its page (Bancontact): the SDK's
            // screen opens it, from the application, and closes once the buyer is back.
            is OnWebRedirect -> if (e.paymentMethodType == submittedType) {
                // Runs only when the event's type equals the one last passed to sendRawData; other
                // redirects do nothing and never reach the else branch.
                val context = sdkContainer.resolve<Context>()
                val params = WebRedirectLauncherParams(e.statusUrl, e.redirectUrl, e.title, e.paymentMethodType, e.returnUrl)
                // startActivity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                context.startActivity(HeadlessActivity.getLaunchIntent(context, params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            else -> {
                val l = listener
                // Any other event is forwarded only if it is a MetadataChangedEvent and a listener
                // is set; the local copy cannot be nulled between the check and the call.
                if (e is MetadataChangedEvent && l != null) {
                    l.onMetadataChanged(e.metadata)
                }
            }
        }
    }

    override fun updateRawData(
        paymentMethodType: String,
        data: PrimerRawData?,
        rawData: PrimerRawData
    ) {
        val map = mapOf("paymentMethodType" to paymentMethodType)
        // The two launched tasks run independently with no set order: one records the call under
        // this name with the type, and the other processes rawData.
        scope.launch(
            block = SdkFunctionCallTask(
                this,
                "PrimerHeadlessUniversalCheckoutRawDataManager.setRawData",
                map
            )
        )
        scope.launch(block = RawDataSubmissionJob(this, paymentMethodType, rawData))
    }

    /** The payment method type of the data last submitted. */
    @Volatile
    private var submittedType: String? = null

    override fun sendRawData(
        paymentMethodType: String,
        data: PrimerRawData?
    ) {
        // Set before the launch, so a redirect raised by this submission finds its type already
        // recorded.
        submittedType = paymentMethodType
        scope.launch(block = SendRawDataTask(this, paymentMethodType, data))
    }

    override fun getValidationErrors(paymentMethodType: String): List<*> {
        val map = mapOf("paymentMethodType" to paymentMethodType)
        scope.launch(
            block = SdkFunctionCallTask(
                this,
                "PrimerHeadlessUniversalCheckoutRawDataManager.getRequiredInputElementTypes",
                map
            )
        )
        // The launched task only records the call; the returned list comes synchronously from
        // paymentInputTypesInteractor.
        return paymentInputTypesInteractor.getRequiredInputElementTypes(paymentMethodType)
    }

    override fun setListener(listener: PrimerHeadlessUniversalCheckoutRawDataManagerListener) {
        scope.launch(
            block = SdkFunctionCallTask(
                this,
                "PrimerHeadlessUniversalCheckoutRawDataManager.setListener",
                emptyMap<String, String>()
            )
        )
        this.listener = listener
    }

    override fun cancel(paymentMethodType: String) {
        val map = mapOf("paymentMethodType" to paymentMethodType)
        scope.launch(
            block = SdkFunctionCallTask(
                this,
                "PrimerHeadlessUniversalCheckoutRawDataManager.cleanup",
                map
            )
        )
        listener = null
        // Stops the running tasks; the event observer and the DeeplinkQueue registration stay in
        // place.
        scope.coroutineContext.cancelChildren()
    }

    override fun clearRawData() {
        listener = null
        // Unregisters the observer created in start, so events stop arriving through it until
        // start runs again.
        eventObserver?.let {
            ListenerRegistration.unregister(it)
        }
        eventObserver = null
        scope.coroutineContext.cancelChildren()
    }
}
