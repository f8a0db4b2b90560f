/*
 * Describes the Adyen Bancontact payment method to the SDK by combining its remote configuration
 * with local settings. It marks the method as single-use and exposes it to headless checkout only
 * through raw data capture of Bancontact card fields.
 */
package io.primer.android.bancontact

import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.configuration.data.model.PaymentMethodConfigDataResponse
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.paymentmethods.HeadlessDefinition
import io.primer.android.paymentmethods.PaymentMethodDescriptor
import io.primer.android.paymentmethods.VaultCapability

internal class AdyenBancontactDescriptor(
    localConfig: PrimerConfig,
    config: PaymentMethodConfigDataResponse
) : PaymentMethodDescriptor(config, localConfig), SdkContainerProvider {

    /**
     * Declares the method single-use only, rather than one that can be vaulted for later payments.
     */
    override val vaultCapability: VaultCapability = VaultCapability.SINGLE_USE_ONLY

    /**
     * This is a getter, so every read builds a fresh definition. The raw data class tells the
     * headless manager which card fields to accept.
     */
    override val headlessDefinition: HeadlessDefinition
        get() = HeadlessDefinition(
            listOf(PrimerPaymentMethodManagerCategory.RAW_DATA),
            HeadlessDefinition.RawDataDefinition(PrimerBancontactCardData::class)
        )
}
