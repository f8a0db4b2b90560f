/*
 * Holds the parsed configuration response and offers one shared deserializer for building it from
 * JSON.
 */
package io.primer.android.internal

import io.primer.android.model.dto.ConfigurationKeys

internal data class ConfigurationDataResponse(
    val pciUrl: String,
    val coreUrl: String,
    val binDataUrl: String,
    val assetsUrl: String,
    val paymentMethods: List<Any>,
    val checkoutModules: List<Any>,
    val keys: ConfigurationKeys?,
    val clientSession: CheckoutSession,
    val environment: Environment,
    val primerAccountId: String?
) : IJSONDeserializable {
    companion object {
        @JvmField
        val DEFAULT_DESERIALIZER_FACTORY: JSONObjectDeserializer<ConfigurationDataResponse> = DefaultJsonObjectDeserializer()
    }
}
