/*
 * Saved-card details for display as a CardDisplayModel, with value equality over all fields.
 */
package io.primer.android.internal

internal data class CardData(
    override val title: String,
    override val lastFour: Int,
    override val expiryMonth: Int,
    override val expiryYear: Int,
    override val network: String?,
    override val tokenId: String
) : CardDisplayModel
