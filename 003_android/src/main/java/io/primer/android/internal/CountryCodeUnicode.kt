package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode

private const val REGIONAL_INDICATOR_A = 0x1F1E6

/**
 * The code's flag: each of its two letters as the matching Unicode regional indicator symbol.
 */
internal fun CountryCode.convertCountryCodeToUnicode(): String =
    name.map { letter -> String(Character.toChars(REGIONAL_INDICATOR_A + (letter - 'A'))) }
        .joinToString("")
