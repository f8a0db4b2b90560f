/*
 * Holds an address whose fields are all optional and default to null, so callers can supply any
 * subset.
 */
package io.primer.android.domain.action.models

import io.primer.android.data.configuration.models.CountryCode

data class PrimerAddress(
    val firstName: String? = null,
    val lastName: String? = null,
    val addressLine1: String?= null,
    val addressLine2: String?= null,
    val postalCode: String?= null,
    val city: String?= null,
    val state: String?= null,
    val countryCode: CountryCode? = null
) {
    /**
     * Derived from the enum constant's name, e.g. CountryCode.GB gives "GB"; null when countryCode
     * is null.
     */
    val country: String? get() = countryCode?.name
}
