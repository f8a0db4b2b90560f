package io.primer.android.internal

/**
 * The metadata retriever of a payment method type, from the SDK container; null when the type's
 * raw data has no metadata.
 */
internal class PaymentRawDataMetadataRetrieverFactory : SdkContainerProvider {
    fun getMetadataRetriever(paymentMethodType: String): PaymentRawDataMetadataRetriever? =
        when (paymentMethodType) {
            PaymentMethodType.PAYMENT_CARD.name -> sdkContainer.resolve<CardDataMetadataRetriever>()
            else -> null
        }
}
