package io.primer.android.internal

import io.primer.android.components.domain.core.models.card.PrimerCardNetwork
import io.primer.android.components.domain.core.models.card.PrimerCardNetworksMetadata
import io.primer.android.ui.CardNetwork

/**
 * Card networks by name (e.g. "CARTES_BANCAIRES") as the SDK reports them: the network (OTHER for
 * a name the SDK does not know), a display name from the name ("Cartes Bancaires") and whether the
 * checkout accepts it.
 */
internal object CardNetworkMapper {
    fun map(networks: List<String>, allowedNetworks: List<CardNetwork.Type>): List<PrimerCardNetwork> =
        networks.map { name ->
            val network = CardNetwork.Type.values().firstOrNull { it.name == name } ?: CardNetwork.Type.OTHER
            val displayName = name.split('_').joinToString(" ") { word ->
                word.lowercase().replaceFirstChar(Char::uppercase)
            }
            PrimerCardNetwork(network, displayName, network in allowedNetworks)
        }
}

/**
 * The networks in their order; the first accepted one is preferred.
 */
internal fun List<PrimerCardNetwork>.toNetworksMetadata() =
    PrimerCardNetworksMetadata(this, firstOrNull { it.allowed })

/**
 * The card networks the checkout accepts: every network the SDK knows.
 */
internal class CardNetworksConfig {
    fun allowedNetworks(): List<CardNetwork.Type> = CardNetwork.Type.values().filter { it != CardNetwork.Type.OTHER }
}
