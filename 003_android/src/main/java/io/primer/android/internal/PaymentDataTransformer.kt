package io.primer.android.internal

import com.google.android.gms.wallet.PaymentData
import io.primer.android.PrimerSessionIntent
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import org.json.JSONObject

/**
 * The transformLatest step of [PaymentDataFlowCollector]: with the session's configuration, the
 * payment token of the Google Pay sheet's [paymentData] is tokenized for the session's Google Pay
 * method (its config id and merchant id), and the payment goes on from the token.
 */
internal class PaymentDataTransformer(
    private val paymentData: PaymentData,
    private val owner: PaymentViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (FlowCollector<Any?>, ConfigurationDataResponse) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, configuration: ConfigurationDataResponse) {
        val method = configuration.paymentMethods.map { PaymentMethodConfigDataResponse.fromJson(it as JSONObject) }
            .first { it.type == GooglePay.TYPE }
        val token = JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData").getString("token")
        val params = GooglePayPaymentInstrumentParams(
            method.type,
            method.id.orEmpty(),
            method.options?.optString("merchantId").orEmpty(),
            token
        )
        collector.emitAll(
            (owner.tokenizationInteractor as TokenizationFlowHandler)
                .tokenizeFlow(TokenizationParams(params, PrimerSessionIntent.CHECKOUT))
        )
    }
}
