/*
 * Describes one card network's number rules: digit gaps, allowed lengths, CVC length and an
 * eight-digit prefix range, plus the icon drawable to show.
 */
package io.primer.android.internal

import io.primer.android.R
import io.primer.android.ui.CardNetwork
import kotlin.text.padEnd

internal open class CardNetworkConfig(
    val type: CardNetwork.Type,
    val gaps: List<Int>,
    val lengths: List<Int>,
    lowerBound: String,
    upperBound: String?,
    val cvcLength: Int = 3
) : Comparable<CardNetworkConfig> {

    val lowerLength = lowerBound.length

    val lowerBound = lowerBound.padEnd(8, '0')
    /**
     * Both bounds are padded to eight digits so they compare at equal width: lowerBound "4" with
     * no upperBound gives "40000000" and "49999999".
     */
    val upperBound = (upperBound ?: lowerBound).padEnd(8, '9')

    val iconRes get() = when (type) {
        CardNetwork.Type.VISA -> R.drawable.ic_visa_card
        CardNetwork.Type.MASTERCARD -> R.drawable.ic_mastercard_card
        CardNetwork.Type.AMEX -> R.drawable.ic_amex_card
        CardNetwork.Type.DISCOVER -> R.drawable.ic_discover_card
        CardNetwork.Type.JCB -> R.drawable.ic_jcb_card
        else -> R.drawable.ic_generic_card
    }

    /**
     * Orders configs by the unpadded prefix length, so shorter, less specific prefixes sort first.
     */
    override fun compareTo(other: CardNetworkConfig): Int {
        return lowerLength - other.lowerLength
    }
}
