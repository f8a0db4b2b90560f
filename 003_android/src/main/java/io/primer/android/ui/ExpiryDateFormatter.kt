/*
 * Turns typed card-expiry text into a month, a year and a slash flag, and turns those back into
 * display text. fromString strips non-digits and splits the result into at most two tokens. It
 * cleans the first token with parseMonth and the second with parseYear, then decides whether the
 * slash shows. toString joins whatever parts are present, and isValid compares the date with
 * today, using getYear to expand the stored two digits. After construction, month and year change
 * only inside the class, here only in fromString.
 */
package io.primer.android.ui

import java.util.Calendar

/**
 * The constructor stores its arguments as given, while fromString is the path that normalises raw
 * input.
 */
class ExpiryDateFormatter(
    month: String = "",
    year: String = "",
    private var separator: Boolean = false
) {

    private var year: String = year
        private set
    var month: String = month
        private set

    /**
     * Partial entries render as typed, e.g. month "1" gives "1" and month "12" with year "2" gives
     * "12/2".
     */
    override fun toString(): String {
        return with(StringBuilder()) {
            if (month.isNotEmpty()) {
                append(month)
            }

            if (separator) {
                append("/")
            }

            if (year.isNotEmpty()) {
                append(year)
            }

            toString()
        }
    }

    fun isValid(): Boolean {
        // Incomplete entries such as "1" or "12/2" are never valid.
        if (month.length < 2 || year.length < 2) {
            return false
        }
        // valid while today lies before the same day in the month after the expiry month
        val now = getDate()
        // Calendar months are zero-based, so the month number itself is the month after. The year
        // gets the current century, e.g. "05"/"27" checked in 2024 compares against June 2027. Both
        // sides sit at midnight, so the card is valid through the last day of its month.
        return now.compareTo(
            getDate(
                month.toInt(),
                getYear(now).toInt()
            )
        ) < 0
    }

    fun isEmpty(): Boolean {
        return month.isEmpty() && year.isEmpty()
    }

    /**
     * Uses the first two digits of the given or current year as the century, so 2024 with "27"
     * gives "2027". An empty year yields just "20".
     */
    fun getYear(date: Calendar? = null): String {
        val currentYear = date ?: getDate()
        return currentYear[Calendar.YEAR].toString().substring(
            0,
            2
        ) + year
    }

    companion object {

        /**
         * Typing "12" with autoInsert on already shows "12/", because the separator is set once
         * the month has two characters.
         */
        fun fromString(value: String, autoInsert: Boolean = false): ExpiryDateFormatter {
            val tokens = tokenize(value)
            val exp = ExpiryDateFormatter()

            if (tokens.isEmpty()) {
                return exp
            }

            if (tokens.isNotEmpty()) {
                exp.month = parseMonth(tokens[0], autoInsert)
            }

            if (tokens.size > 1) {
                exp.year = parseYear(tokens[1])
            }
            // && binds tighter than ||, so autoInsert only gates the two-character-month case, and
            // any year forces the slash.
            if (exp.year.isNotEmpty() || autoInsert && exp.month.length == 2) {
                exp.separator = true
            }

            return exp
        }

        /**
         * Time fields are zeroed so comparisons are by day. The month argument is a zero-based
         * Calendar month, and the day of month stays today's.
         */
        private fun getDate(month: Int? = null, year: Int? = null): Calendar {
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            month?.let {
                calendar.set(Calendar.MONTH, it)
            }
            year?.let {
                calendar.set(Calendar.YEAR, it)
            }
            return calendar
        }

        @Suppress("kotlin:S6325")
        private fun tokenize(value: String): List<String> {
            val tokens: MutableList<String> = mutableListOf()
            val sanitized = value.replace(INVALID_CHARACTER, "").trim()

            when {
                sanitized.isEmpty() -> {
                    // no tokens
                }
                // Input matching THREE_OR_FOUR_DIGITS splits into a two-character month and the
                // remaining digits as year.
                sanitized.matches(THREE_OR_FOUR_DIGITS) -> {
                    tokens.add(sanitized.substring(0, 2))
                    tokens.add(
                        sanitized.substring(
                            2
                        )
                    )
                }
                else -> {
                    tokens.addAll(
                        sanitized.split(
                            SEPARATOR_CHAR
                        )
                    )
                }
            }

            // Empty pieces are dropped, and only the first two survive, so any extra segments are
            // ignored.
            return tokens
                .filter { it.isNotEmpty() }
                .let { it.subList(0, it.size.coerceAtMost(2)) }
        }

        @Suppress("kotlin:S3776")
        private fun parseMonth(
            str: String,
            autoInsert: Boolean
        ): String {
            var month = str.trim()

            if (month.isEmpty()) {
                return month
            }

            if (month.matches(ZERO_OR_ONE)) {
                return month
            }

            // This returns before truncation, so a month matching TWO_THROUGH_NINE becomes "0"
            // plus itself.
            if (autoInsert && month.matches(TWO_THROUGH_NINE)) {
                return "0$month"
            }

            // Longer month input keeps only its first two characters.
            if (month.length > 2) {
                month = month.substring(0, 2)
            }

            return when {
                // A month matching INVALID_MONTH keeps its first digit and gets "2" as its second.
                month.matches(INVALID_MONTH) -> {
                    month.replaceRange(
                        1,
                        2,
                        "2"
                    ).toString()
                }
                // "00" collapses back to "0".
                month == "00" -> "0"
                // A first digit failing BEGINS_WITH_ZERO_OR_ONE is kept alone behind a leading
                // zero.
                !month.matches(BEGINS_WITH_ZERO_OR_ONE) -> "0${month.substring(0, 1)}"
                else -> month
            }
        }

        /**
         * Keeps at most two characters, so "2027" becomes "20".
         */
        private fun parseYear(year: String): String {
            val str = year.trim()
            return when {
                str.isEmpty() -> str
                str.length > 2 -> str.substring(0, 2)
                else -> str
            }
        }
    }
}
