package io.primer.android.ui

/**
 * Reads a card network name (as the API writes it, e.g. "VISA", "Diners Club", "CARTES-BANCAIRES")
 * into its type; null when no network has that name.
 */
internal object CardNetworkTypeParser {

    fun parse(network: String): CardNetwork.Type? {
        val name = network.trim().uppercase().replace(' ', '_').replace('-', '_')
        return CardNetwork.Type.values().firstOrNull { it.name == name }
    }
}
