/*
 * Serializes a PaymentInstrumentModel into a JSON object, putting its paymentInstrument under the
 * paymentInstrument key.
 */
package io.primer.android.internal

import org.json.JSONObject

internal class PaymentInstrumentJsonMapper : JSONObjectSerializer<PaymentInstrumentModel> {

    override fun toJson(obj: PaymentInstrumentModel): JSONObject =
        JSONObject().also { it.put("paymentInstrument", obj.paymentInstrument) }
}
