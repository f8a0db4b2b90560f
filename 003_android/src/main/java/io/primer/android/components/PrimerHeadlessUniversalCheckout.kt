package io.primer.android.components

import android.content.Context
import io.primer.android.components.domain.core.models.PrimerHeadlessUniversalCheckoutPaymentMethod
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.internal.AdditionalInfoReceivedEvent
import io.primer.android.internal.BaseAction
import io.primer.android.internal.CheckoutErrorEvent
import io.primer.android.internal.CheckoutEventListener
import io.primer.android.internal.ClientSessionConfigFlow
import io.primer.android.internal.ConfigurationSuccessEvent
import io.primer.android.internal.DeeplinkQueue
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.ExceptionErrorMapper
import io.primer.android.internal.PaymentsTypesLoader
import io.primer.android.internal.PrimerHeadlessFactory
import io.primer.android.internal.SdkIntegrationType
import io.primer.android.internal.TimedActionCollector
import io.primer.android.internal.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The headless checkout: the host app starts it with a client token, its settings and a listener,
 * and is told when the client session is set up and which payment methods it can offer.
 */
class PrimerHeadlessUniversalCheckout {

    var checkoutListener: PrimerHeadlessUniversalCheckoutListener? = null
        private set

    // Listener callbacks are delivered on the main thread.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loading: Job? = null

    private val checkoutEvents = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            if (e is CheckoutErrorEvent && e.integrationType == SdkIntegrationType.HUC) {
                emitError(e.error)
            } else if (e is ConfigurationSuccessEvent && DependencyRegistry.container?.resolve<PrimerConfig>()?.settings?.fromHUC == true) {
                val paymentMethods = e.paymentMethods.map {
                    PrimerHeadlessUniversalCheckoutPaymentMethod(it.config.paymentMethodType)
                }
                scope.launch {
                    checkoutListener?.onClientSessionSetupSuccessfully()
                    checkoutListener?.onAvailablePaymentMethodsLoaded(paymentMethods)
                }
            } else if (e is AdditionalInfoReceivedEvent) {
                scope.launch { checkoutListener?.onCheckoutAdditionalInfo(e.paymentMethodInfo) }
            }
        }
    }

    /**
     * Builds the SDK's container for [clientToken] and loads the session's configuration. An
     * invalid or expired token, or a failed load, reaches [listener] through onFailed.
     */
    fun start(
        context: Context,
        clientToken: String,
        settings: PrimerSettings = PrimerSettings(),
        listener: PrimerHeadlessUniversalCheckoutListener,
    ) {
        checkoutListener = listener
        DeeplinkQueue.listeners.remove(checkoutEvents)
        DeeplinkQueue.listeners.add(checkoutEvents)
        loading?.cancel()
        settings.fromHUC = true
        val config = PrimerConfig(settings).apply { clientTokenBase64 = clientToken }
        try {
            DependencyRegistry.initialize(context.applicationContext, config)
        } catch (e: Exception) {
            emitError(ExceptionErrorMapper().toPrimerError(e))
            return
        }
        val sdk = DependencyRegistry.container!!
        val loader = PaymentsTypesLoader(
            ClientSessionConfigFlow(
                sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve(),
                sdk.resolve(), sdk.resolve(), sdk.resolve(), sdk.resolve(),
            ),
            sdk.resolve(),
        )
        loading = scope.launch { TimedActionCollector(loader).run() }
    }

    /** Stops the configuration's load and lets go of the listener; the host calls it when it is destroyed. */
    fun cleanup() {
        loading?.cancel()
        DeeplinkQueue.listeners.remove(checkoutEvents)
        checkoutListener = null
    }

    internal fun emitError(error: PrimerError) {
        scope.launch { checkoutListener?.onFailed(error) }
    }

    companion object {
        @JvmStatic
        val instance: PrimerHeadlessUniversalCheckout by lazy(PrimerHeadlessFactory)
    }
}
