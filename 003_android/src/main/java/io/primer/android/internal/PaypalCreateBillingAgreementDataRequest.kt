/*
 * Request body for creating a PayPal billing agreement, holding the payment method config id and
 * the return and cancel URLs. Its serializer writes the three values under JSON keys of the same
 * names.
 */
package io.primer.android.internal

import org.json.JSONObject

internal data class PaypalCreateBillingAgreementDataRequest(
    val paymentMethodConfigId: String,
    val returnUrl: String,
    val cancelUrl: String
) : ExtendedMarker {

    companion object {

        @JvmField
        internal val serializer: JSONObjectSerializer<PaypalCreateBillingAgreementDataRequest> =
            JSONObjectSerializer { value ->
                JSONObject().apply {
                    put("paymentMethodConfigId", value.paymentMethodConfigId)
                    put("returnUrl", value.returnUrl)
                    put("cancelUrl", value.cancelUrl)
                }
            }
    }
}
