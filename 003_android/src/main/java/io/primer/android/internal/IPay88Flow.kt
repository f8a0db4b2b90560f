package io.primer.android.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.primer.android.PrimerSessionIntent
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.ipay88.implementation.composer.ui.navigation.launcher.IPay88ActivityLauncherParams
import io.primer.android.ipay88.implementation.composer.ui.navigation.launcher.IPay88MockActivityLauncherParams
import io.primer.android.ipay88.implementation.validation.resolvers.IPay88ValidationRulesResolver
import io.primer.android.ipay88.implementation.validation.rules.productDescription
import io.primer.android.ipay88.implementation.validation.rules.remark
import io.primer.android.paymentmethods.core.ui.navigation.NavigationParams
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import io.primer.ipay88.api.ui.NativeIPay88Activity
import io.primer.paymentMethodCoreUi.core.ui.mock.PaymentMethodMockActivity
import java.math.BigDecimal
import java.util.Currency
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The checkout events of an iPay88 payment: its launch (OnRedirect) and its activity's outcome. */
internal abstract class IPay88Event : BaseAction(ActionType.ON_REDIRECT)

/** The iPay88 activity ended: paid, or [error]. */
internal data class IPay88Result(val error: Exception?) : IPay88Event()

/** The implementation type of a payment method that iPay88's own activity completes. */
internal const val IPAY88_SDK = "IPAY88_SDK"

/**
 * The pending iPay88 payment of [clientToken] (its reference, primerTransactionId, and its backend
 * callback URL): has the iPay88 activity launched (OnRedirect, with what the configuration and the
 * session give) and waits for its outcome. A failed payment or connection error reaches the listener,
 * mapped by IPayErrorMapper, and ends the payment: false. True once paid; the status URL then gives
 * the resume token.
 */
internal suspend fun SdkContainerProvider.payWithIPay88(clientToken: ClientToken, statusUrl: String, paymentMethodType: String): Boolean {
    val configuration = sdkContainer.resolve<ConfigurationRepository>().getConfiguration()
    val options = configuration.paymentMethods.map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
        .first { it.type == paymentMethodType }.options ?: JSONObject()
    val session = configuration.clientSession
    val order = checkNotNull(session.order) { "The client session has no order" }
    val currency = checkNotNull(order.currencyCode) { "The client session has no currency" }
    val data = IPay88ValidationData(session, ClientToken.fromEncodedString(sdkContainer.resolve<PrimerConfig>().clientTokenBase64.orEmpty()))
    val event = OnRedirect(
        paymentMethodType = paymentMethodType,
        statusUrl = statusUrl,
        iPay88PaymentMethodId = options.optString("iPay88PaymentMethodId"),
        iPayMethod = 0,
        merchantCode = options.optString("merchantId"),
        iPay88ActionType = options.optString("iPay88ActionType"),
        // In major units of the currency, without grouping: 12.50
        amount = BigDecimal.valueOf(checkNotNull(order.totalOrderAmount).toLong())
            .movePointLeft(Currency.getInstance(currency).defaultFractionDigits).toPlainString(),
        referenceNumber = checkNotNull(clientToken.primerTransactionId) { "The iPay88 client token has no transaction id" },
        prodDesc = productDescription(data),
        currencyCode = currency,
        countryCode = order.countryCode?.name,
        customerName = session.customer?.run { listOfNotNull(firstName, lastName).joinToString(" ") },
        customerEmail = session.customer?.emailAddress,
        remark = remark(data),
        backendCallbackUrl = checkNotNull(clientToken.backendCallbackUrl),
        deeplinkUrl = AsyncPaymentMethodDeeplinkActivity.returnUrl(sdkContainer.resolve<Context>()),
    )
    val outcome = CompletableDeferred<Exception?>()
    val listener = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            if (e is IPay88Result) outcome.complete(e.error)
        }
    }
    DeeplinkQueue.listeners.add(listener)
    val error = try {
        sdkContainer.resolve<EventDispatcher>().dispatch(event)
        outcome.await() ?: return true
    } finally {
        DeeplinkQueue.listeners.remove(listener)
    }
    if (error is PaymentMethodCancelledException) throw error
    sdkContainer.resolve<EventDispatcher>().dispatch(
        CheckoutErrorEvent(sdkContainer.resolve<IPayErrorMapper>().toPrimerError(error), sdkContainer.resolve<PrimerSettings>().sdkIntegrationType),
    )
    return false
}

/**
 * The flow of an iPay88 payment method on the SDK's screen: the session is checked by iPay88's
 * validation rules, the method is tokenized as an off-session payment and the payment goes on as the
 * settings say (PostTokenizationEventResolver). The iPay88 activity that the payment asks for is
 * handed to the screen through [launchEvents] (the mock screen in a mocked flow); [finished] tells
 * that the flow ended.
 */
internal class IPay88ViewModel : ViewModel(), SdkContainerProvider {

    val launchEvents = MutableLiveData<NavigationParams>()
    val finished = MutableLiveData<Unit>()
    private lateinit var sessionIntent: PrimerSessionIntent

    private val launches = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            if (e !is OnRedirect) return
            launchEvents.postValue(
                if (sdkContainer.resolve<MockConfigurationRepository>().isMockedFlow()) {
                    IPay88MockActivityLauncherParams(ERROR_CODE, sessionIntent)
                } else {
                    IPay88ActivityLauncherParams(
                        e.iPay88PaymentMethodId, e.iPayMethod, e.merchantCode, e.iPay88ActionType, e.amount, e.referenceNumber,
                        e.prodDesc, e.currencyCode, e.countryCode, e.customerName, e.customerEmail, e.remark,
                        e.backendCallbackUrl, e.deeplinkUrl, ERROR_CODE, e.paymentMethodType, sessionIntent,
                    )
                },
            )
        }
    }

    fun startPayment(paymentMethodType: String, sessionIntent: PrimerSessionIntent) {
        this.sessionIntent = sessionIntent
        DeeplinkQueue.listeners.add(launches)
        viewModelScope.launch {
            try {
                val configuration = sdkContainer.resolve<ConfigurationRepository>().getConfiguration()
                val data = IPay88ValidationData(
                    configuration.clientSession,
                    ClientToken.fromEncodedString(sdkContainer.resolve<PrimerConfig>().clientTokenBase64.orEmpty()),
                )
                sdkContainer.resolve<IPay88ValidationRulesResolver>().resolve()
                    .map { it.map(data) }.filterIsInstance<Failure>().firstOrNull()?.let { throw it.exception }
                val method = configuration.paymentMethods.map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
                    .first { it.type == paymentMethodType }
                val locale = sdkContainer.resolve<PrimerSettings>().locale.toLanguageTag()
                val returnUrl = AsyncPaymentMethodDeeplinkActivity.returnUrl(sdkContainer.resolve<Context>())
                (sdkContainer.resolve<TokenizationInteractor>() as TokenizationFlowHandler).tokenizeFlow(
                    TokenizationParams(OffSessionRedirectParams(paymentMethodType, method.id.orEmpty(), locale, returnUrl), sessionIntent),
                ).collect()
            } catch (e: CancellationException) {
                sdkContainer.resolve<BaseErrorEventResolver>()
                    .resolve(PaymentMethodCancelledException(paymentMethodType), ErrorSeverity.PAYMENT_CREATE)
                throw e
            } catch (e: Exception) {
                sdkContainer.resolve<BaseErrorEventResolver>().resolve(e, ErrorSeverity.HUC)
            } finally {
                DeeplinkQueue.listeners.remove(launches)
            }
            finished.value = Unit
        }
    }

    /** The iPay88 activity (or the mock screen) ended with [resultCode]; an error comes with [data]. */
    fun onResult(paymentMethodType: String, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        val error = (data?.getSerializableExtra(NativeIPay88Activity.EXTRA_ERROR) ?: data?.getSerializableExtra(PaymentMethodMockActivity.EXTRA_ERROR))
            as? Exception
        sdkContainer.resolve<EventDispatcher>().dispatch(
            IPay88Result(if (resultCode == Activity.RESULT_OK) null else error ?: PaymentMethodCancelledException(paymentMethodType)),
        )
    }

    companion object {
        /** The result code the iPay88 activity ends with when the payment does not succeed. */
        const val ERROR_CODE = 88

        /** Whether the configuration's [paymentMethodType] is completed by iPay88's activity. */
        fun isIPay88(paymentMethodType: String): Boolean = DependencyRegistry.container?.let { sdk ->
            sdk.resolve<ConfigurationRepository>().getConfiguration().paymentMethods
                .map { it as JSONObject }
                .any { it.optString("type") == paymentMethodType && it.optString("implementationType") == IPAY88_SDK }
        } ?: false
    }
}

/** Builds the iPay88 payment method's view model. */
internal class IPay88ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = IPay88ViewModel() as T
}
