/*
 * Loads the country data bundled with the SDK through CountriesRepositoryImpl, then finds Portugal
 * by country code, by dial code and in the formatted phone-code labels.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Country and phone-code selection reads the SDK's own country data.
 */
@RunWith(RobolectricTestRunner::class)
class CountriesRepositoryTest {
    @Test
    fun countriesAndPhoneCodesComeFromTheShippedData() {
        val repository = CountriesRepositoryImpl(RuntimeEnvironment.getApplication())
        // Called before any lookup, since each assertion reads what this loaded.
        repository.loadCountries(false)

        assertEquals("Portugal", repository.fetchCountry(CountryCode.PT).name)
        assertEquals("+351", repository.phoneCodes.single { it.code == CountryCode.PT }.dialCode)
        // Only the end of the label is checked, so any text before the country name is accepted.
        assertTrue(repository.phoneCodes.mapPhoneCodes().any { it.displayLabel.endsWith("Portugal (+351)") })
    }
}
