/*
 * Pairs a display label with a country code as a list item of view type 0.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode

internal data class CountryCodeItem(
    val displayLabel: String,
    val code: CountryCode
) : ListItem {

    override fun type() = 0
}
