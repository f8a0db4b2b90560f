/*
 * Describes the retail-outlets payment method: a form-based flow offered only through the headless
 * integration and taking raw PrimerRetailerData. Its descriptor wires a RawDataSerializer to a
 * RetailOutletDataSource. That data source is built from the lazily created payment module, the
 * options and the local settings.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.components.domain.core.models.retailOutlet.PrimerRetailerData
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.domain.payments.additionalInfo.PrimerCheckoutAdditionalInfoResolver
import io.primer.android.domain.payments.additionalInfo.RetailOutletsCheckoutAdditionalInfoResolver

internal class RetailOutletsPaymentMethod(
    options: PrimerOptions,
    localConfig: PrimerConfig,
    config: Logger
) : BasePaymentMethod(options, localConfig, config) {
    override val formType: PaymentFlowType
        get() = PaymentFlowType.FORM

    override val integrationTypes: List<PaymentIntegrationType>
        get() = listOf(PaymentIntegrationType.HEADLESS)

    /**
     * The module is created on first access by the factory, which receives this method. Every
     * later descriptor reuses that same module.
     */
    private val paymentModule by lazy(AsyncPaymentMethodDeeplinkRepositoryFactory(this))

    override val checkoutAdditionalInfoResolver: PrimerCheckoutAdditionalInfoResolver
        get() = RetailOutletsCheckoutAdditionalInfoResolver()

    /**
     * Because this is a custom getter, each access builds a new descriptor and data source. All of
     * them share the one payment module, just as each access to the resolver above creates a new
     * resolver.
     */
    override val descriptor: RawDataPaymentMethodDescriptor
        get() =
            RawDataPaymentMethodDescriptor(
                listOf(PrimerPaymentMethodManagerCategory.RAW_DATA),
                RawDataSerializer(
                    PrimerRetailerData::class,
                    RetailOutletDataSource(
                        paymentModule,
                        options,
                        localConfig.settings
                    )
                )
            )
}
