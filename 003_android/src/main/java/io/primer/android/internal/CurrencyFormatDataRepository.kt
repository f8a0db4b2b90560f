/*
 * Reads the configuration that was already loaded, downloads the currency formats from its core
 * URL and stores them in the local data source. A failure comes back as a Result rather than being
 * thrown.
 */
package io.primer.android.internal

import kotlinx.coroutines.CancellationException

/**
 * Fetches the currency formats under the loaded configuration's core URL and keeps them locally.
 */
internal class CurrencyFormatDataRepository(
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    val localDataSource: LocalCurrencyFormatDataSource,
    private val remoteDataSource: RemoteCurrencyFormatDataSource,
) : CurrencyFormatRepository {

    override suspend fun fetch(): Result<Unit> = try {
        val configuration = checkNotNull(localConfigurationDataSource.configuration) {
            "The configuration has not been loaded."
        }
        localDataSource.currencyFormat = remoteDataSource.get(configuration.coreUrl)
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops. The Exception branch
        // below would otherwise turn a cancel into an ordinary failed Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
