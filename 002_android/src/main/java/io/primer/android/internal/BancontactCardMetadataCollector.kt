/*
 * Derives card metadata from raw Bancontact card data by looking up the card network from the card
 * number and emitting it into a flow collector.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.bancontact.PrimerBancontactCardMetadata
import io.primer.android.components.domain.core.models.bancontact.PrimerRawBancontactCardData
import kotlinx.coroutines.flow.FlowCollector

internal class BancontactCardMetadataCollector(
    private val cardData: PrimerRawBancontactCardData
) {

    suspend fun collectMetadata(
        collector: FlowCollector<PrimerBancontactCardMetadata>
    ) {
        // Validation is turned off for this lookup, and each call emits exactly one metadata value
        // with the network's type.
        val cardNetwork = CardNetwork
            .lookup(cardData.cardNumber, validate = false)

        collector.emit(
            PrimerBancontactCardMetadata(
                cardNetwork.network.type
            )
        )
    }
}
