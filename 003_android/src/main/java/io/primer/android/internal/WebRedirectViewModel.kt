package io.primer.android.internal

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.primer.android.PrimerSessionIntent
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.ui.deeplink.async.AsyncPaymentMethodDeeplinkActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The flow of a payment method that the buyer completes on its web page: it is tokenized as an
 * off-session payment whose page sends the buyer back to the SDK's deeplink, and the payment goes
 * on as the settings say (PostTokenizationEventResolver). The page that the payment's redirect
 * asks for is handed to the screen through [launchEvents]; [finished] tells that the flow ended.
 */
internal class WebRedirectViewModel : ViewModel(), SdkContainerProvider {

    val launchEvents = MutableLiveData<WebRedirectLauncherParams>()
    val finished = MutableLiveData<Unit>()

    private val redirects = object : CheckoutEventListener {
        override fun onEvent(e: BaseAction) {
            if (e is OnWebRedirect) {
                launchEvents.postValue(
                    WebRedirectLauncherParams(e.statusUrl, e.redirectUrl, e.title, e.paymentMethodType, e.returnUrl)
                )
            }
        }
    }

    fun startPayment(paymentMethodType: String, sessionIntent: PrimerSessionIntent, bankIssuer: String? = null) {
        DeeplinkQueue.listeners.add(redirects)
        viewModelScope.launch {
            try {
                val method = sdkContainer.resolve<ConfigurationRepository>().getConfiguration().paymentMethods
                    .map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
                    .first { it.type == paymentMethodType }
                val locale = sdkContainer.resolve<PrimerSettings>().locale.toLanguageTag()
                val returnUrl = AsyncPaymentMethodDeeplinkActivity.returnUrl(sdkContainer.resolve<Context>())
                // A bank-issuer method is tokenized with the bank the buyer chose.
                val params = if (bankIssuer == null) {
                    OffSessionRedirectParams(paymentMethodType, method.id.orEmpty(), locale, returnUrl)
                } else {
                    BankIssuerPaymentInstrumentParams(paymentMethodType, method.id.orEmpty(), locale, returnUrl, bankIssuer)
                }
                (sdkContainer.resolve<TokenizationInteractor>() as TokenizationFlowHandler)
                    .tokenizeFlow(TokenizationParams(params, sessionIntent)).collect()
            } catch (e: CancellationException) {
                // The screen was closed (its view model cleared) before the flow ended: the buyer
                // left the payment method.
                sdkContainer.resolve<BaseErrorEventResolver>()
                    .resolve(PaymentMethodCancelledException(paymentMethodType), ErrorSeverity.PAYMENT_CREATE)
                throw e
            } catch (e: Exception) {
                sdkContainer.resolve<BaseErrorEventResolver>().resolve(e, ErrorSeverity.HUC)
            } finally {
                // Only the redirects of its own flow are opened.
                DeeplinkQueue.listeners.remove(redirects)
            }
            finished.value = Unit
        }
    }

    /** The buyer is back from the page; without the deeplink, the payment method is cancelled. */
    fun onReturned() = sdkContainer.resolve<EventDispatcher>().dispatch(AsyncFlowRedirect(null))
}
