/*
 * Holds the id, status and source of an asynchronous payment method status, built from a
 * JSONObject by the parser.
 */
package io.primer.android.internal

import io.primer.android.data.payments.async.models.AsyncMethodStatus
import org.json.JSONObject

internal data class AsyncPaymentMethodStatusDataResponse(
    val id: String,
    val status: AsyncMethodStatus,
    val source: String
) : BillingAgreementResponse {

    companion object {

        /**
         * Every field is required. A missing key makes getString throw, and a status string that
         * names no AsyncMethodStatus constant makes valueOf throw IllegalArgumentException.
         */
        @JvmField
        val parser: JSONObjectDeserializer<AsyncPaymentMethodStatusDataResponse> =
            JSONObjectDeserializer { jsonObject: JSONObject ->

                AsyncPaymentMethodStatusDataResponse(
                    id = jsonObject.getString("id"),
                    status = AsyncMethodStatus.valueOf(jsonObject.getString("status")),
                    source = jsonObject.getString("source")
                )
            }
    }
}
