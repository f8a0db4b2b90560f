/*
 * Builds a ThreeDsSecureCertificate from a JSON object and returns it as a
 * BillingAgreementResponse. All three fields are read with getString, so a missing key throws
 * JSONException.
 */
package io.primer.android.internal

import io.primer.android.model.dto.ThreeDsSecureCertificate
import org.json.JSONObject

class CardNetworkCertificateDeserializer : JSONObjectDeserializer<BillingAgreementResponse> {

    override fun deserialize(t: JSONObject): BillingAgreementResponse {
        return ThreeDsSecureCertificate(
            cardNetwork = t.getString("cardNetwork"),
            rootCertificate = t.getString("rootCertificate"),
            encryptionKey = t.getString("encryptionKey"),
        )
    }
}
