/*
 * Writes a payment method token's instrument, token type and flow into a JSONObject; any other
 * ExtendedMarker fails the cast with ClassCastException.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class PaymentMethodTokenSerializer : RequestPayloadSerializer {

    override fun toJson(t: ExtendedMarker): JSONObject {
        t as PaymentMethodToken
        return JSONObject().apply {
            put("paymentInstrument", `t`.paymentInstrument)
            put("tokenType", `t`.tokenType)
            put("paymentFlow", `t`.paymentFlow)
        }
    }
}
