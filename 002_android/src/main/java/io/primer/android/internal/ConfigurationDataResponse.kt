/*
 * Holds the parsed configuration reply: service URLs, payment methods, checkout modules, keys,
 * client session, environment and account id. Keys, session and account id may be null.
 */
package io.primer.android.internal

internal data class ConfigurationDataResponse(
    val pciUrl: String,
    val coreUrl: String,
    val paymentMethods: List<Any>,
    val checkoutModules: List<Any>,
    val keys: ConfigurationKeysDataResponse?,
    val clientSession: ClientSessionDataResponse?,
    val environment: Environment,
    val primerAccountId: String?,
) : DeserializedModel {

    companion object {
        @JvmField
        val deserializer: JSONDeserializer<ConfigurationDataResponse> = ConfigurationDataResponseDeserializer()
    }
}
