package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.core.models.card.PrimerCardMetadata
import io.primer.android.components.domain.core.models.card.PrimerRawCardData
import io.primer.android.ui.CardNetwork

/**
 * Retrieves what a payment method's raw data tells about it and reports it when it changes.
 */
internal interface PaymentRawDataMetadataRetriever {
    suspend fun retrieveMetadata(rawData: PrimerRawData)
}

/**
 * The metadata retriever of each payment method type; null for a type whose raw data has none.
 */
internal class PaymentRawDataMetadataRetrieverFactory : SdkContainerProvider {
    private val retrievers = mutableMapOf<String, PaymentRawDataMetadataRetriever>()

    fun getMetadataRetriever(paymentMethodType: String): PaymentRawDataMetadataRetriever? =
        when (paymentMethodType) {
            "PAYMENT_CARD" -> retrievers.getOrPut(paymentMethodType) { CardMetadataRetriever(sdkContainer.resolve()) }
            else -> null
        }

    /** The card's network, detected from the first digits of its number. */
    private class CardMetadataRetriever(private val eventDispatcher: EventDispatcher) :
        PaymentRawDataMetadataRetriever {
        private var network: CardNetwork.Type? = null

        override suspend fun retrieveMetadata(rawData: PrimerRawData) {
            val detected = CardNetwork.lookup((rawData as PrimerRawCardData).cardNumber).type
            if (detected != network) {
                network = detected
                eventDispatcher.dispatch(MetadataChangedEvent(PrimerCardMetadata(detected)))
            }
        }
    }
}
