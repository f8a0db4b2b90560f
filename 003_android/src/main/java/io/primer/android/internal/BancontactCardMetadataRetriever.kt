/*
 * Each raw-data update is mapped to card metadata, and an event goes out only when it differs from
 * the last one kept, so repeated input dispatches nothing.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerRawData
import io.primer.android.components.domain.core.models.metadata.PrimerPaymentMethodMetadata

/** The Bancontact card's network ([BancontactMetadataMapper]), reported as a [MetadataChangedEvent] when it changes. */
internal class BancontactCardMetadataRetriever(private val eventDispatcher: EventDispatcher) : PaymentRawDataMetadataRetriever {
    private var metadata: PrimerPaymentMethodMetadata? = null

    override suspend fun retrieveMetadata(rawData: PrimerRawData) {
        val next = BancontactMetadataMapper().extract(rawData, null) as PrimerPaymentMethodMetadata
        // Since the stored value starts null, the first call always dispatches.
        if (next == metadata) return
        metadata = next
        eventDispatcher.dispatch(MetadataChangedEvent(next))
    }
}
