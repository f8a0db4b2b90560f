package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig
import org.json.JSONObject

/**
 * Builds the descriptors of the payment methods a configuration lists, in the configuration's
 * order, and keeps the last ones built for later lookups.
 */
internal class PaymentMethodDescriptorsRepository(private val localConfig: PrimerConfig) {

    @Volatile
    private var descriptors: List<BasePaymentMethodDescriptor> = emptyList()

    /**
     * The configuration keeps its payment method entries as their JSON objects; each one becomes
     * a descriptor; one the device can't pay with ([isAvailable]) is left out. The result replaces
     * the descriptors built for an earlier configuration.
     */
    suspend fun resolvePaymentMethodDescriptors(
        configuration: ConfigurationDataResponse,
        isAvailable: suspend (BasePaymentMethodDescriptor) -> Boolean = { true }
    ): List<BasePaymentMethodDescriptor> {
        val resolved = configuration.paymentMethods.map { entry ->
            BasePaymentMethodDescriptor(
                PaymentMethodConfigDataResponse.fromJson(entry as JSONObject),
                localConfig
            )
        }.filter { isAvailable(it) }
        descriptors = resolved
        return resolved
    }

    /**
     * Empty until a configuration has been resolved.
     */
    fun getPaymentMethodDescriptors(): List<BasePaymentMethodDescriptor> = descriptors
}
