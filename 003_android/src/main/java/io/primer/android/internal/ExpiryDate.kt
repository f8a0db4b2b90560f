/*
 * Holds a card expiry month and year as raw strings, renders them with an optional slash, and
 * checks them against the current time. A two-digit year is widened with the current year's first
 * two digits.
 */
package io.primer.android.internal

import java.util.Calendar

/**
 * Card expiration type.
 */
data class ExpiryDate(var month: String, var year: String, var hasSeparator: Boolean) {

    /**
     * Renders the date in the proper format.
     */
    override fun toString(): String {
        val buffer = StringBuilder()
        if (month.isNotEmpty()) {
            buffer.append(month)
        }
        if (hasSeparator) {
            buffer.append("/")
        }
        if (year.isNotEmpty()) {
            buffer.append(year)
        }
        return buffer.toString()
    }

    /**
     * Validate card expiry date.
     */
    fun isNotExpired(): Boolean {
        // Partial input such as "1" counts as expired and is never parsed.
        if (month.length < 2) return false
        if (year.length < 2) return false

        val now = currentCalendar()
        val monthInt = month.toInt()
        val yearInt = getNormalizedYear(now).toInt()

        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Calendar.MONTH counts from zero, so month "03" selects April; the day of month stays at
        // today's value.
        calendar[Calendar.MONTH] = monthInt
        calendar[Calendar.YEAR] = yearInt

        // Compares time instants and is true only when now is strictly before the built date.
        return now < calendar
    }

    fun getNormalizedYear(calendar: Calendar?): String {
        val calendarSafe = calendar ?: currentCalendar()
        val firsDigitsFull: String =
            calendarSafe[Calendar.YEAR].toString().substring(0, 2)

        // A four-character year is kept as is; otherwise the prefix is prepended, so "27" in a
        // year beginning with 20 gives "2027".
        return if (year.length == EXPIRATION_YEAR_COMPLETE_LENGTH) {
            year
        } else {
            firsDigitsFull + year
        }
    }

    companion object {

        private const val EXPIRATION_YEAR_COMPLETE_LENGTH = 4

        fun currentCalendar(): Calendar = Calendar.getInstance()
    }
}
