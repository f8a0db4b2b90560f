package io.primer.android.internal

/** Phone numbers as typed: spaces, dashes, brackets and the leading "+" are punctuation. */
internal object PhoneNumberFormatter {
    fun removePunctuation(number: CharSequence): String = number.filter(Char::isDigit).toString()
}
