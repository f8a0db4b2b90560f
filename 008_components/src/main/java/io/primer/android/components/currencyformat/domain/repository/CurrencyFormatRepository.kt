/*
 * Declares a suspending fetch of currency formats, reporting failure through Result, plus a
 * synchronous getter for them.
 */
package io.primer.android.components.currencyformat.domain.repository

import io.primer.android.internal.CurrencyFormat

internal interface CurrencyFormatRepository {

    suspend fun fetchCurrencyFormats(): Result<Unit>

    fun getCurrencyFormats(): List<CurrencyFormat>
}
