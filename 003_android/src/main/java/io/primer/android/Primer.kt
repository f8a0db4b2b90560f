package io.primer.android

import android.content.Context
import android.content.Intent
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.data.settings.internal.PrimerIntent
import io.primer.android.domain.PrimerCheckoutData
import io.primer.android.domain.error.models.PrimerError
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfo
import io.primer.android.internal.BaseAction
import io.primer.android.internal.Cancellation
import io.primer.android.internal.CheckoutErrorEvent
import io.primer.android.internal.CheckoutEventListener
import io.primer.android.internal.DeeplinkQueue
import io.primer.android.internal.DependencyRegistry
import io.primer.android.internal.ExceptionErrorMapper
import io.primer.android.internal.SdkIntegrationType
import io.primer.android.internal.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The drop-in checkout: the app configures it with its settings and listener, then starts it with
 * a client token; the SDK shows its own checkout sheet ([CheckoutSheetActivity]).
 */
class Primer private constructor() {

    internal var listener: PrimerCheckoutListener? = null
        private set
    private var settings = PrimerSettings()

    /** The sheet showing now, if any. */
    internal var sheet: CheckoutSheetActivity? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val checkoutEvents = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            if (e is CheckoutErrorEvent && e.integrationType == SdkIntegrationType.DROP_IN) emitError(e.error)
            // A payment method's own additional info (Stripe ACH's activity results and mandate), to the sheet and listener.
            if (e is io.primer.android.internal.AdditionalInfoReceivedEvent && DependencyRegistry.container?.resolve<PrimerConfig>()?.settings?.fromHUC == false) {
                emitAdditionalInfo(e.paymentMethodInfo)
            }
        }
    }

    fun configure(settings: PrimerSettings = PrimerSettings(), listener: PrimerCheckoutListener? = null) {
        this.settings = settings
        this.listener = listener
    }

    /** The universal checkout: every payment method of the session, to pay. */
    fun showUniversalCheckout(context: Context, clientToken: String) =
        show(context, clientToken, PrimerIntent(PrimerSessionIntent.CHECKOUT))

    /** The vault manager: the session's payment methods, to save one. */
    fun showVaultManager(context: Context, clientToken: String) =
        show(context, clientToken, PrimerIntent(PrimerSessionIntent.VAULT))

    /** A single payment method, with its intent, without the selection sheet. */
    fun showPaymentMethod(
        context: Context,
        clientToken: String,
        paymentMethodType: String,
        intent: PrimerSessionIntent,
    ) = show(context, clientToken, PrimerIntent(intent, paymentMethodType))

    /** Closes the sheet; the listener is told it was dismissed. */
    fun dismiss(clearListeners: Boolean = false) {
        sheet?.dismiss(Cancellation.DISMISSED_BY_MERCHANT)
        if (clearListeners) listener = null
    }

    /**
     * The same bootstrap as the headless start: the SDK container for [clientToken]; the sheet's
     * view model then loads the configuration. An invalid or expired token reaches onFailed.
     */
    private fun show(context: Context, clientToken: String, intent: PrimerIntent) {
        DeeplinkQueue.listeners.remove(checkoutEvents)
        DeeplinkQueue.listeners.add(checkoutEvents)
        settings.fromHUC = false
        val config = PrimerConfig(settings).apply {
            clientTokenBase64 = clientToken
            this.intent = intent
        }
        try {
            DependencyRegistry.initialize(context.applicationContext, config)
        } catch (e: Exception) {
            emitError(ExceptionErrorMapper().toPrimerError(e))
            return
        }
        context.startActivity(
            Intent(context, CheckoutSheetActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    internal fun emitError(error: PrimerError) {
        scope.launch {
            sheet?.showError(error)
            listener?.onFailed(error)
        }
    }

    internal fun emitCompleted(checkoutData: PrimerCheckoutData) {
        scope.launch {
            sheet?.showSuccess()
            listener?.onCheckoutCompleted(checkoutData)
        }
    }

    internal fun emitAdditionalInfo(info: PrimerCheckoutAdditionalInfo, clientToken: String? = null) {
        scope.launch {
            sheet?.showAdditionalInfo(info, clientToken)
            listener?.onCheckoutAdditionalInfo(info)
        }
    }

    companion object {
        @JvmStatic
        val instance: Primer by lazy { Primer() }
    }
}
