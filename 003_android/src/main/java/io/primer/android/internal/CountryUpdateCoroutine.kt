/*
 * Suspending task that fetches the country for a code and passes it to the callback on the main
 * dispatcher.
 */
package io.primer.android.internal

import io.primer.android.data.configuration.models.CountryCode
import io.primer.android.domain.action.models.PrimerCountry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CountryUpdateCoroutine(
    private val owner: CountryViewModel,
    private val countryCode: CountryCode,
    private val callback: kotlin.Function1<PrimerCountry, Unit>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The cast requires the repository to be CountriesRepositoryImpl; any other type throws
        // ClassCastException.
        val country =
            (owner.countriesRepository as CountriesRepositoryImpl).fetchCountry(countryCode)
        withContext(Dispatchers.Main) {
            callback(country)
        }
    }
}
