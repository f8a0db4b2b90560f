/*
 * Holds a list of card networks plus an optional preferred network.
 */
package io.primer.android.components.domain.core.models.card

data class PrimerCardNetworksMetadata(
    val items: List<PrimerCardNetwork>,
    val preferred: PrimerCardNetwork?
)
