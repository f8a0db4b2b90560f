/*
 * Request and response bodies for the PayPal order and billing-agreement calls. Each class has a
 * companion serializer or deserializer that maps it to or from an org.json JSONObject, and each
 * JSON key matches its property name.
 */
package io.primer.android.paypal.implementation.tokenization.data.model

import io.primer.android.data.tokenization.models.ExternalPayerInfo
import io.primer.android.internal.JSONObjectDeserializer
import io.primer.android.internal.JSONObjectSerializer
import org.json.JSONObject

/** A PayPal order for the session's amount, approved at PayPal and sent back to one of the URLs. */
internal data class PaypalCreateOrderDataRequest(
    val paymentMethodConfigId: String,
    val amount: Int,
    val currencyCode: String,
    val returnUrl: String,
    val cancelUrl: String,
) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<PaypalCreateOrderDataRequest> {
            // Writes every field under its property name. For example, an amount of 1000 goes out
            // as the JSON number 1000, not as a string.
            JSONObject().put("paymentMethodConfigId", it.paymentMethodConfigId).put("amount", it.amount)
                .put("currencyCode", it.currencyCode).put("returnUrl", it.returnUrl).put("cancelUrl", it.cancelUrl)
        }
    }
}

internal data class PaypalCreateOrderDataResponse(val orderId: String, val approvalUrl: String) {
    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer { PaypalCreateOrderDataResponse(it.getString("orderId"), it.getString("approvalUrl")) }
    }
}

/** An approved order whose payer is read. */
internal data class PaypalOrderInfoDataRequest(val paymentMethodConfigId: String, val orderId: String) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<PaypalOrderInfoDataRequest> {
            JSONObject().put("paymentMethodConfigId", it.paymentMethodConfigId).put("orderId", it.orderId)
        }
    }
}

internal data class PaypalOrderInfoDataResponse(val orderId: String, val externalPayerInfo: ExternalPayerInfo?) {
    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer {
            // optJSONObject yields null when externalPayerInfo is absent or is not an object,
            // which leaves the payer null instead of failing.
            PaypalOrderInfoDataResponse(
                it.getString("orderId"),
                it.optJSONObject("externalPayerInfo")?.let(ExternalPayerInfo.deserializer::deserialize),
            )
        }
    }
}

/** The approved billing-agreement token to confirm. */
internal data class PaypalConfirmBillingAgreementDataRequest(val paymentMethodConfigId: String, val tokenId: String) {
    companion object {
        @JvmField
        val serializer = JSONObjectSerializer<PaypalConfirmBillingAgreementDataRequest> {
            JSONObject().put("paymentMethodConfigId", it.paymentMethodConfigId).put("tokenId", it.tokenId)
        }
    }
}

internal data class PaypalConfirmBillingAgreementDataResponse(
    val billingAgreementId: String,
    val externalPayerInfo: ExternalPayerInfo,
    val shippingAddress: JSONObject?,
) {
    companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer {
            // Unlike the order info, this reply must carry a payer, because getJSONObject throws
            // when it is missing. shippingAddress may be absent and is kept as raw JSON.
            PaypalConfirmBillingAgreementDataResponse(
                it.getString("billingAgreementId"),
                ExternalPayerInfo.deserializer.deserialize(it.getJSONObject("externalPayerInfo")),
                it.optJSONObject("shippingAddress"),
            )
        }
    }
}
