/*
 * Response model for a fee, with a JSON factory that builds it from an object's fields.
 */
package io.primer.android.internal

internal data class FeeDataResponse(val type: String?, val amount: Int) : BillingAgreementResponse {

    companion object {

        /**
         * A missing "type" is accepted, while "amount" is read with getInt.
         */
        val FACTORY = JSONObjectDeserializer {
            FeeDataResponse(
                it.optNullableString("type"),
                it.getInt("amount")
            )
        }
    }
}
