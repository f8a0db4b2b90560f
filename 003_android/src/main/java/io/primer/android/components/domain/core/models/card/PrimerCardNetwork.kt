/*
 * Pairs a card network type with its display name and an allowed flag.
 */
package io.primer.android.components.domain.core.models.card

import io.primer.android.ui.CardNetwork

data class PrimerCardNetwork(
    val network: CardNetwork.Type,
    val displayName: String,
    val allowed: Boolean
)
