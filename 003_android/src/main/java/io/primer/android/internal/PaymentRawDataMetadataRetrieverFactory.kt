package io.primer.android.internal

/**
 * The metadata retriever of a payment method type, from the SDK container; null when the type's
 * raw data has no metadata.
 */
internal class PaymentRawDataMetadataRetrieverFactory : SdkContainerProvider {
    private val bancontact by lazy { BancontactCardMetadataRetriever(sdkContainer.resolve()) }

    fun getMetadataRetriever(paymentMethodType: String): PaymentRawDataMetadataRetriever? =
        when (paymentMethodType) {
            PaymentMethodType.PAYMENT_CARD.name -> sdkContainer.resolve<CardDataMetadataRetriever>()
            "ADYEN_BANCONTACT_CARD" -> bancontact
            else -> null
        }
}
