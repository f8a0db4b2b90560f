package io.primer.android.ui

// The patterns ExpiryDateFormatter reads the typed expiry date with.

/** Digits typed without a separator, e.g. "125" or "1225": month then year. */
internal val THREE_OR_FOUR_DIGITS = "^\\d{3,4}$".toRegex()

internal const val SEPARATOR_CHAR = '/'

/** A lone first month digit that another digit may still follow ("1" may become "12"). */
internal val ZERO_OR_ONE = "^[01]$".toRegex()

/** A lone first month digit that no second digit can follow ("5" can only be May). */
internal val TWO_THROUGH_NINE = "^[2-9]$".toRegex()

/** A month past December, e.g. "13" or "19". */
internal val INVALID_MONTH = "^1[3-9]$".toRegex()

internal val BEGINS_WITH_ZERO_OR_ONE = "^[01].*".toRegex()
