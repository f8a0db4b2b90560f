package io.primer.android.internal

/**
 * Only keys and primerAccountId may be absent; every other field is required.
 */
data class ConfigurationDataResponse(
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
) : BillingAgreementResponse {
    companion object {
        /**
         * Exposed as a static field for Java callers.
         */
        @JvmField
        val DEFAULT_DESERIALIZER_FACTORY = DefaultJsonObjectDeserializer()
    }
}
