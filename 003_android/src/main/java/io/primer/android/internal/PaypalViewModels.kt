package io.primer.android.internal

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import io.primer.android.PrimerSessionIntent
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.data.settings.internal.PrimerIntent
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.paypal.implementation.composer.ui.navigation.launcher.BrowserLauncherParams
import io.primer.android.paypal.implementation.tokenization.domain.PaypalConfirmBillingAgreementInteractor
import io.primer.android.paypal.implementation.tokenization.domain.PaypalCreateBillingAgreementInteractor
import io.primer.android.paypal.implementation.tokenization.domain.PaypalCreateOrderInteractor
import io.primer.android.paypal.implementation.tokenization.domain.PaypalOrderInfoInteractor
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * PayPal's flow on the SDK's screen: what the buyer approves at PayPal is opened through
 * [launchEvents] (its approval URL), the buyer comes back by the deeplink
 * `primer://requestor.<applicationId>/paypal/<key>/{success,cancel}`, and what was approved is
 * tokenized, the payment going on as the settings say (PostTokenizationEventResolver). [finished]
 * tells that the flow ended.
 */
internal abstract class PaypalViewModel : ViewModel(), SdkContainerProvider {

    val launchEvents = MutableLiveData<BrowserLauncherParams>()
    val finished = MutableLiveData<Unit>()

    /** Runs the flow with PayPal's payment method config id; [returnUrl] gives its return URLs. */
    protected abstract suspend fun pay(paymentMethodConfigId: String, sessionIntent: PrimerSessionIntent)

    fun startPayment(sessionIntent: PrimerSessionIntent) {
        viewModelScope.launch {
            try {
                sdkContainer.resolve<PrimerConfig>().intent = PrimerIntent(sessionIntent, PAYPAL)
                val method = sdkContainer.resolve<ConfigurationRepository>().getConfiguration().paymentMethods
                    .map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
                    .first { it.type == PAYPAL }
                pay(method.id.orEmpty(), sessionIntent)
            } catch (e: CancellationException) {
                // The screen was closed before the flow ended: the buyer left PayPal.
                sdkContainer.resolve<BaseErrorEventResolver>()
                    .resolve(PaymentMethodCancelledException(PAYPAL), ErrorSeverity.PAYMENT_CREATE)
                throw e
            } catch (e: Exception) {
                sdkContainer.resolve<BaseErrorEventResolver>().resolve(e, ErrorSeverity.HUC)
            }
            finished.value = Unit
        }
    }

    /** The URL PayPal sends the buyer back to, for the approval [key] and its [outcome]. */
    protected fun returnUrl(key: String, outcome: String): String = Uri.Builder().scheme("primer")
        .authority(host()).appendPath("paypal").appendPath(key).appendPath(outcome).build().toString()

    private fun host() = "requestor.${sdkContainer.resolve<Context>().packageName}"

    /**
     * Opens [approvalUrl] and waits for the buyer to come back; gives PayPal's token of the
     * approval, or throws the cancel error when the buyer cancelled or came back without the deeplink.
     */
    protected suspend fun approve(approvalUrl: String, key: String, sessionIntent: PrimerSessionIntent): String? {
        val returned = CompletableDeferred<Uri?>()
        val listener = object : CheckoutEventListener {
            override fun onEvent(e: BaseAction) {
                if (e is AsyncFlowRedirect) returned.complete(e.uri)
            }
        }
        DeeplinkQueue.listeners.add(listener)
        try {
            launchEvents.postValue(BrowserLauncherParams(approvalUrl, host(), PAYPAL, sessionIntent))
            val uri = returned.await()
            if (uri?.pathSegments != listOf("paypal", key, "success")) throw PaymentMethodCancelledException(PAYPAL)
            return uri.getQueryParameter("token")
        } finally {
            DeeplinkQueue.listeners.remove(listener)
        }
    }

    protected suspend fun tokenize(params: BaseVaultPaymentInstrumentParams, sessionIntent: PrimerSessionIntent) =
        (sdkContainer.resolve<TokenizationInteractor>() as TokenizationFlowHandler)
            .tokenizeFlow(TokenizationParams(params, sessionIntent)).collect()

    /** The buyer is back from PayPal; without the deeplink, PayPal is cancelled. */
    fun onReturned() = sdkContainer.resolve<EventDispatcher>().dispatch(AsyncFlowRedirect(null))

    companion object {
        const val PAYPAL = "PAYPAL"
    }
}

/** Checkout: an order for the session's amount, approved, its payer read, tokenized and paid. */
internal class PaypalCheckoutViewModel : PaypalViewModel() {
    override suspend fun pay(paymentMethodConfigId: String, sessionIntent: PrimerSessionIntent) {
        val key = UUID.randomUUID().toString()
        val order = sdkContainer.resolve<PaypalCreateOrderInteractor>()
            .invoke(sdkContainer.resolve<PrimerSettings>(), paymentMethodConfigId, returnUrl(key, "success"), returnUrl(key, "cancel"))
            .getOrThrow()
        val orderId = approve(order.approvalUrl, key, sessionIntent)
        val info = sdkContainer.resolve<PaypalOrderInfoInteractor>().invoke(paymentMethodConfigId, orderId).getOrThrow()
        tokenize(PaypalCheckoutPaymentInstrumentParams(paymentMethodConfigId, info.orderId, info.externalPayerInfo), sessionIntent)
    }
}

/** Vault: a billing agreement, approved, confirmed and tokenized (a vaulted PayPal instrument). */
internal class PaypalVaultViewModel : PaypalViewModel() {
    override suspend fun pay(paymentMethodConfigId: String, sessionIntent: PrimerSessionIntent) {
        val key = UUID.randomUUID().toString()
        val agreement = sdkContainer.resolve<PaypalCreateBillingAgreementInteractor>()
            .invoke(PaypalCreateBillingAgreementParams(paymentMethodConfigId, returnUrl(key, "success"), returnUrl(key, "cancel")))
            .getOrThrow()
        val token = approve(agreement.approvalUrl, key, sessionIntent)
        val confirmed = sdkContainer.resolve<PaypalConfirmBillingAgreementInteractor>().invoke(paymentMethodConfigId, token).getOrThrow()
        tokenize(
            PaypalVaultPaymentInstrumentParams(
                paymentMethodConfigId, confirmed.billingAgreementId, confirmed.externalPayerInfo, confirmed.shippingAddress,
            ),
            sessionIntent,
        )
    }
}

internal class PaypalCheckoutViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaypalCheckoutViewModel() as T
}

internal class PaypalVaultViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaypalVaultViewModel() as T
}
