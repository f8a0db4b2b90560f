package io.primer.android.internal

import io.primer.android.ui.CardNetwork

/**
 * A card number as typed: value holds its digits, toString() shows them in the groups of the
 * detected network (e.g. "4111 1111 1111 1111", "3782 822463 10005").
 */
internal class CardNumberFormatter private constructor(val value: String) {

    private val network get() = CardNetwork.lookup(value)

    override fun toString(): String {
        val gaps = network.gaps
        return buildString {
            value.forEachIndexed { index, digit ->
                if (index > 0 && index in gaps) {
                    append(' ')
                }
                append(digit)
            }
        }
    }

    fun isEmpty(): Boolean = value.isEmpty()

    /**
     * Valid when the length is one the network's numbers have and the Luhn check digit matches.
     */
    fun isValid(): Boolean = value.length in network.lengths && CardNumberUtils.isLuhnValid(value)

    companion object {

        fun fromString(input: String): CardNumberFormatter =
            CardNumberFormatter(CardNumberUtils.sanitize(input))
    }
}
