package io.primer.android.ui

import io.primer.android.internal.CardNetworkConfig

/**
 * The card networks, and their detection from the first digits of a card number.
 */
class CardNetwork {

    /**
     * The card networks. The order is the one the switch tables (CardNetworkTypeMapping) index.
     */
    enum class Type {
        VISA,
        MASTERCARD,
        AMEX,
        DANKORT,
        DINERS_CLUB,
        DISCOVER,
        JCB,
        UNIONPAY,
        MIR,
        HIPER,
        CARTES_BANCAIRES,
        MAESTRO,
        ELO,
        HIPERCARD,
        OTHER
    }

    companion object {

        private const val PREFIX_LENGTH = 8

        private val DEFAULT_GAPS = listOf(4, 8, 12)

        /**
         * Matches any number: chosen when no network's range holds the digits typed so far.
         */
        private val OTHER = CardNetworkConfig(Type.OTHER, DEFAULT_GAPS, (12..19).toList(), "", null)

        /**
         * The prefix ranges (issuer identification numbers) of each network. CARTES_BANCAIRES cards are
         * co-badged with another network, so their prefix alone does not tell them apart: they have no
         * range here.
         */
        private val NETWORKS: List<CardNetworkConfig> = buildList {
            fun add(
                type: Type,
                gaps: List<Int>,
                lengths: List<Int>,
                cvcLength: Int,
                vararg ranges: Pair<String, String?>
            ) = ranges.forEach { (lower, upper) ->
                add(CardNetworkConfig(type, gaps, lengths, lower, upper, cvcLength))
            }
            add(Type.VISA, DEFAULT_GAPS, listOf(13, 16, 19), 3, "4" to null)
            add(Type.MASTERCARD, DEFAULT_GAPS, listOf(16), 3, "51" to "55", "2221" to "2720")
            add(Type.AMEX, listOf(4, 10), listOf(15), 4, "34" to null, "37" to null)
            add(Type.DANKORT, DEFAULT_GAPS, listOf(16), 3, "5019" to null)
            add(
                Type.DINERS_CLUB, listOf(4, 10), listOf(14, 16, 19), 3,
                "300" to "305", "36" to null, "38" to "39"
            )
            add(
                Type.DISCOVER, DEFAULT_GAPS, listOf(16, 19), 3,
                "6011" to null, "644" to "649", "65" to null
            )
            add(
                Type.JCB, DEFAULT_GAPS, listOf(16, 17, 18, 19), 3,
                "2131" to null, "1800" to null, "3528" to "3589"
            )
            add(Type.UNIONPAY, DEFAULT_GAPS, listOf(14, 15, 16, 17, 18, 19), 3, "62" to null, "81" to null)
            add(Type.MIR, DEFAULT_GAPS, listOf(16, 17, 18, 19), 3, "2200" to "2204")
            add(
                Type.HIPER, DEFAULT_GAPS, listOf(16), 3,
                "637095" to null, "63737423" to null, "63743358" to null, "637568" to null,
                "637599" to null, "637609" to null, "637612" to null
            )
            add(
                Type.MAESTRO, DEFAULT_GAPS, (12..19).toList(), 3,
                "493698" to null, "500000" to "504174", "504176" to "506698", "506779" to "508999",
                "56" to "59", "63" to null, "67" to null, "6" to null
            )
            add(
                Type.ELO, DEFAULT_GAPS, listOf(16), 3,
                "401178" to "401179", "431274" to null, "438935" to null, "451416" to null,
                "457393" to null, "457631" to "457632", "504175" to null, "506699" to "506778",
                "509000" to "509999", "627780" to null, "636297" to null, "636368" to null,
                "650031" to "650033", "650035" to "650051", "650405" to "650439",
                "650485" to "650538", "650541" to "650598", "650700" to "650718",
                "650720" to "650727", "650901" to "650978", "651652" to "651679",
                "655000" to "655019", "655021" to "655058"
            )
            add(Type.HIPERCARD, DEFAULT_GAPS, listOf(16), 3, "606282" to null)
        }

        /**
         * The network of a card number, from its digits (other characters are ignored). A network is
         * detected once every number that starts with the digits typed so far falls in one of its
         * ranges; when several do, the narrowest range wins (DANKORT's 5019 within a MAESTRO range,
         * DISCOVER's 65 within MAESTRO's 6). Otherwise OTHER.
         */
        @JvmName("lookup")
        internal fun lookup(cardNumber: String): CardNetworkConfig {
            val digits = cardNumber.replace(INVALID_CHARACTER, "").take(PREFIX_LENGTH)
            val lowest = digits.padEnd(PREFIX_LENGTH, '0')
            val highest = digits.padEnd(PREFIX_LENGTH, '9')
            return NETWORKS
                .filter { it.lowerBound <= lowest && highest <= it.upperBound }
                .minByOrNull { it.upperBound.toLong() - it.lowerBound.toLong() } ?: OTHER
        }
    }
}
