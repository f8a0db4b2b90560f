package io.primer.android.internal

import io.primer.android.model.dto.ConfigurationKeys
import io.primer.android.model.dto.ThreeDsSecureCertificate
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the configuration body of GET configurationUrl. The URLs, payment methods, checkout
 * modules, client session and environment are required (a missing one throws JSONException);
 * keys and primerAccountId may be absent. Payment method and checkout module entries are kept as
 * their JSON objects.
 */
internal class DefaultJsonObjectDeserializer : JSONObjectDeserializer<ConfigurationDataResponse> {

    override fun deserialize(json: JSONObject): ConfigurationDataResponse =
        ConfigurationDataResponse(
            pciUrl = json.getString("pciUrl"),
            coreUrl = json.getString("coreUrl"),
            binDataUrl = json.getString("binDataUrl"),
            assetsUrl = json.getString("assetsUrl"),
            paymentMethods = json.getJSONArray("paymentMethods").objects(),
            checkoutModules = json.getJSONArray("checkoutModules").objects(),
            keys = json.optJSONObject("keys")?.let { keys ->
                ConfigurationKeys(
                    threeDSecureIoCertificates = keys.optJSONArray("threeDSecureIoCertificates")
                        ?.objects()
                        ?.map { certificate ->
                            ThreeDsSecureCertificate(
                                cardNetwork = certificate.getString("cardNetwork"),
                                rootCertificate = certificate.getString("rootCertificate"),
                                encryptionKey = certificate.getString("encryptionKey"),
                            )
                        },
                    albedorLicenseKey = keys.optNullableString("albedorLicenseKey"),
                )
            },
            clientSession = CheckoutSession.fromJson(json.getJSONObject("clientSession")),
            // An unknown name throws IllegalArgumentException.
            environment = Environment.valueOf(json.getString("environment")),
            primerAccountId = json.optNullableString("primerAccountId"),
        )

    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }
}
