/*
 * Contract for country records that pair a name with a CountryCode.
 */
package io.primer.android.domain.action.models

import io.primer.android.data.configuration.models.CountryCode

interface PrimerBaseCountryData {

    val name: String

    val code: CountryCode
}
