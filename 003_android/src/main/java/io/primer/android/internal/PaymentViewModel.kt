/*
 * Runs Google Pay inside the SDK's screen. startPayment checks the settings and builds the sheet's
 * launch parameters, which the screen observes on launchEvents. handle passes the sheet's result
 * to pay, which runs PaymentDataFlowCollector. During that run, a DeeplinkQueue listener turns
 * this method's Start3DS requests into 3-D Secure launches on the same launchEvents. Every path
 * that is not a coroutine cancellation ends by setting finished, with errors reported through
 * baseErrorEventResolver. startPayment sets the paymentMethodType that the listener and the cancel
 * error read, so it is expected to run first.
 */
package io.primer.android.internal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.WalletConstants
import io.primer.android.PrimerSessionIntent
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.googlepay.implementation.composer.ui.navigation.GooglePayNative3DSActivityLauncherParams
import io.primer.android.googlepay.implementation.composer.ui.navigation.launcher.GooglePayActivityLauncherParams
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import java.math.BigDecimal
import java.util.Currency
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The flow of Google Pay on the SDK's own screen (HeadlessActivity): the session must pass Google
 * Pay's validation rules, then the screen shows Google's payment sheet ([launchEvents]); the sheet's
 * payment data ([OnTokenizeStart]) is tokenized and paid, a 3-D Secure the payment asks for is
 * opened by the screen too. [finished] tells that the flow ended; a cancelled sheet ends it in the
 * SDK's cancel error.
 */
class PaymentViewModel internal constructor(
    internal val configurationInteractor: ConfigurationFlowInteractor,
    internal val tokenizationInteractor: TokenizationInteractor,
    @Suppress("unused") internal val actionInteractor: ActionInteractor,
    private val googlePayValidationRulesResolver: GooglePayValidationRulesResolver,
    private val baseErrorEventResolver: BaseErrorEventResolver,
    internal val logReporter: LogReporter,
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    internal val launchEvents = MutableLiveData<NavigationParams>()
    internal val finished = MutableLiveData<Unit>()
    private var paymentMethodType = GooglePay.TYPE

    /**
     * It is registered only while pay runs, so a Start3DS outside a payment, or for another
     * payment method type, is ignored.
     */
    private val threeDs = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            if (e is Start3DS && e.paymentMethodType == paymentMethodType) {
                // postValue may be called from any thread, so this works on whichever thread
                // dispatches the event.
                launchEvents.postValue(
                    GooglePayNative3DSActivityLauncherParams(
                        e.paymentMethodType,
                        e.params.supportedThreeDsVersions,
                        e.params.paymentMethodToken,
                        e.params.cardNetwork
                    )
                )
            }
        }
    }

    /** Checks the session against Google Pay's rules, then has the screen show the payment sheet. */
    internal fun startPayment(paymentMethodType: String, @Suppress("UNUSED_PARAMETER") sessionIntent: PrimerSessionIntent) {
        this.paymentMethodType = paymentMethodType
        viewModelScope.launch {
            try {
                val settings = sdkContainer.resolve<PrimerSettings>()
                // Each rule is mapped against the settings, and the first Failure's exception is
                // thrown. The catch below reports it with HUC severity and ends the flow.
                googlePayValidationRulesResolver.rules.resolve().map { it.map(settings) }
                    .filterIsInstance<Failure>().firstOrNull()?.let { throw it.exception }
                val configuration = configurationInteractor.execute(ClientTokenParams()).first()
                // first throws when the configuration has no method of this type, and that also
                // ends in the catch below.
                val method = configuration.paymentMethods.map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
                    .first { it.type == paymentMethodType }
                val googlePay = GooglePay()
                // A missing currency code throws here, so the sheet is never shown.
                val currency = checkNotNull(settings.order.currencyCode)
                // The amount is given in minor units: 1999 with USD (2 fraction digits) becomes
                // "19.99", and with JPY (0 digits) it stays "1999".
                launchEvents.value = GooglePayActivityLauncherParams(
                    paymentMethodType,
                    if (configuration.environment == Environment.PRODUCTION) {
                        WalletConstants.ENVIRONMENT_PRODUCTION
                    } else {
                        WalletConstants.ENVIRONMENT_TEST
                    },
                    method.options?.optString("merchantId").orEmpty(),
                    method.name,
                    BigDecimal(checkNotNull(settings.currentAmount))
                        .movePointLeft(Currency.getInstance(currency).defaultFractionDigits).toPlainString(),
                    settings.order.countryCode?.name.orEmpty(),
                    currency,
                    googlePay.allowedCardNetworks.map { it.name },
                    googlePay.allowedCardAuthMethods,
                    googlePay.billingAddressRequired,
                    null,
                    null,
                    false,
                    false
                )
            } catch (e: CancellationException) {
                // Rethrown so the scope's cancellation is neither reported as an error nor marks
                // the flow finished.
                throw e
            } catch (e: Exception) {
                baseErrorEventResolver.resolve(e, ErrorSeverity.HUC)
                // setValue is allowed because viewModelScope runs on the main thread.
                finished.value = Unit
            }
        }
    }

    /** The sheet's outcome: its payment data is tokenized and paid; none means it was cancelled. */
    internal fun handle(event: PaymentEvent) {
        if (event !is OnTokenizeStart) return
        viewModelScope.launch { pay(event.paymentData) }
    }

    /**
     * The listener is added before anything can throw, and the finally block removes it on every
     * exit.
     */
    private suspend fun pay(paymentData: PaymentData?) {
        DeeplinkQueue.listeners.add(threeDs)
        try {
            // No payment data means the sheet was cancelled, and that is reported with the same
            // PAYMENT_CREATE severity as any failure.
            if (paymentData == null) throw PaymentMethodCancelledException(paymentMethodType)
            // A single-element flow runs the collector exactly once, and collect suspends until
            // tokenization and payment finish.
            flowOf(Unit).transformLatest(PaymentDataFlowCollector(paymentData, this)).collect()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            baseErrorEventResolver.resolve(e, ErrorSeverity.PAYMENT_CREATE)
        } finally {
            DeeplinkQueue.listeners.remove(threeDs)
        }
        // Reached after success or a reported error; a rethrown cancellation skips it.
        finished.value = Unit
    }

    companion object {
        /**
         * The getter reads the registry on every access and throws IllegalStateException while no
         * container is set.
         */
        internal val sdkContainer: SessionCache
            get() = checkNotNull(DependencyRegistry.container)
    }
}
