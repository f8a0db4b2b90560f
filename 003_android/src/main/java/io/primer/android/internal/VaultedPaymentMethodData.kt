/*
 * Holds one vaulted payment instrument and builds it from its JSON object through the companion's
 * deserializer, which is applied to each element of the repository's list answer. The keys id,
 * token and paymentMethodType are read with getString, which throws JSONException when one is
 * absent. The other plain keys are read with optString, which gives an empty string when the key
 * is absent. The nested instrument data and 3DS details become null when their objects are
 * missing.
 */
package io.primer.android.internal

import io.primer.android.data.tokenization.models.PaymentInstrumentData
import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod

/**
 * A vaulted payment instrument as the payments API lists it for the session's customer:
 * {id, token, analyticsId, paymentMethodType, paymentInstrumentType, paymentInstrumentData,
 * threeDSecureAuthentication{status, transactionId, responseCode, challengeId, description}}.
 */
class VaultedPaymentMethodData(
    val id: String,
    val token: String,
    val analyticsId: String,
    val paymentMethodType: String,
    val paymentInstrumentType: String,
    val paymentInstrumentData: PaymentInstrumentData?,
    val authenticationDetails: PrimerVaultedPaymentMethod.AuthenticationDetails?,
) {
    internal companion object {
        @JvmField
        val deserializer = JSONObjectDeserializer { json ->
            VaultedPaymentMethodData(
                json.getString("id"),
                json.getString("token"),
                json.optString("analyticsId"),
                json.getString("paymentMethodType"),
                json.optString("paymentInstrumentType"),
                json.optJSONObject("paymentInstrumentData")?.let(PaymentInstrumentData.deserializer::deserialize),
                json.optJSONObject("threeDSecureAuthentication")?.let {
                    // Built only when a threeDSecureAuthentication object is present. Its status
                    // is required through getString, and the other fields are read through
                    // optNullableString.
                    PrimerVaultedPaymentMethod.AuthenticationDetails(
                        it.getString("status"),
                        it.optNullableString("transactionId"),
                        it.optNullableString("responseCode"),
                        it.optNullableString("challengeId"),
                        it.optNullableString("description"),
                    )
                },
            )
        }
    }
}
