package io.primer.android.internal

/**
 * Loads the currency formats (code and fraction digits) used to display amounts.
 */
internal interface CurrencyFormatRepository {
    /**
     * Fetches and stores the formats; a failure is returned, not thrown.
     */
    suspend fun fetch(): Result<Unit>
}
