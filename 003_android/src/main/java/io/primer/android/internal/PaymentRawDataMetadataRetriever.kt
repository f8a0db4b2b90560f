package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData

/**
 * Works out the metadata of the raw data the merchant's inputs hold (e.g. a card's network) and
 * reports it when it changes.
 */
internal interface PaymentRawDataMetadataRetriever {
    suspend fun retrieveMetadata(rawData: PrimerRawData)
}
