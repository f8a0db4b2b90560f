/*
 * Models an issuing bank request and builds its JSON body by hand, putting the parameters in a
 * nested object.
 */
package io.primer.android.data.rpc.banks.models

import io.primer.android.internal.JSONObjectSerializer
import kotlinx.serialization.Serializable
import org.json.JSONObject

@Serializable
internal data class IssuingBankRequest(
    val paymentMethodConfigId: String,
    val command: String,
    val parameters: IssuingBankDataParameters
) {
    internal companion object {
        /** The body that the HTTP client writes. */
        @JvmField
        val requestSerializer = JSONObjectSerializer<IssuingBankRequest> {
            // Each put returns the same JSONObject, so the calls chain, and the parameters become
            // a child object holding paymentMethod and locale.
            JSONObject().put("paymentMethodConfigId", it.paymentMethodConfigId).put("command", it.command)
                .put("parameters", JSONObject().put("paymentMethod", it.parameters.paymentMethod).put("locale", it.parameters.locale))
        }
    }
}
