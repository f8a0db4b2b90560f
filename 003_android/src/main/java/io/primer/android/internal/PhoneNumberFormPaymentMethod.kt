/*
 * Describes a form-type payment method offered only for headless integration. Its raw data
 * descriptor serializes PrimerPhoneNumberData through a phone number mapper, which gets a resolver
 * built lazily from this instance on the first descriptor request.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import io.primer.android.components.domain.core.models.phoneNumber.PrimerPhoneNumberData
import io.primer.android.data.settings.internal.PrimerConfig
import kotlin.LazyThreadSafetyMode

internal class PhoneNumberFormPaymentMethod(
    options: PrimerOptions,
    localConfig: PrimerConfig,
    config: Logger
) : BasePaymentMethod(options, localConfig, config) {

    override val uiType: UiType = UiType.FORM

    /**
     * A getter, so each read builds a new one-element list.
     */
    override val supportedIntents: List<PaymentIntegrationType>
        get() = listOf(PaymentIntegrationType.HEADLESS)

    /**
     * SYNCHRONIZED makes concurrent first reads build a single resolver, which every later
     * descriptor then shares.
     */
    private val lazyInteractor =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AsyncRepositoryResolver(this) }

    override fun getRawDataDescriptor(): RawDataPaymentMethodDescriptor =
        RawDataPaymentMethodDescriptor(
            listOf(PrimerPaymentMethodManagerCategory.RAW_DATA),
            RawDataSerializer(
                PrimerPhoneNumberData::class,
                PhoneNumberRawDataMapper(lazyInteractor.value, options, localConfig.settings)
            )
        )
}
