package io.primer.android.internal

/**
 * The card number rules shared by the card inputs.
 */
internal object CardNumberUtils {

    private val WHITESPACE = "\\s".toRegex()
    private val NON_DIGIT = "[^0-9]".toRegex()

    /** The number as typed without the spaces the form inserts between groups. */
    fun normalize(cardNumber: String): String = cardNumber.replace(WHITESPACE, "")

    /** The digits of the number alone. */
    fun sanitize(cardNumber: String): String = cardNumber.replace(NON_DIGIT, "")

    /**
     * The Luhn (mod 10) check: from the right, every second digit is doubled (less 9 when over 9),
     * and the sum of all digits must be a multiple of 10. A number without digits fails.
     */
    fun isLuhnValid(cardNumber: String): Boolean {
        val digits = sanitize(cardNumber)
        if (digits.isEmpty()) {
            return false
        }
        val sum = digits.reversed().foldIndexed(0) { index, acc, char ->
            val digit = char - '0'
            acc + if (index % 2 == 1) (digit * 2).let { if (it > 9) it - 9 else it } else digit
        }
        return sum % 10 == 0
    }
}
