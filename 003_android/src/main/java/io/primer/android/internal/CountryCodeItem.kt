package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode

internal data class CountryCodeItem(
    val code: CountryCode,
    val displayLabel: String
) : ListItem {

    /**
     * Every country row reports the same constant type, 0.
     */
    override fun type() = 0
}
