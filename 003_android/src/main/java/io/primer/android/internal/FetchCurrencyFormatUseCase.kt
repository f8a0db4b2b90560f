/*
 * Runs the currency format fetch on a coroutine dispatcher, which defaults to Dispatchers.IO, and
 * turns its outcome into a Result for the CoroutineExecutor base.
 */
package io.primer.android.internal

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class FetchCurrencyFormatUseCase
constructor(
    private val currencyFormatRepository: CurrencyFormatRepository,
    private val logReporter: LogReporter,
    override val dispatcher: CoroutineDispatcher
) : CoroutineExecutor<ClientTokenParams, Unit>() {
    constructor(
        currencyFormatRepository: CurrencyFormatRepository,
        logReporter: LogReporter
    ) : this(
        currencyFormatRepository,
        logReporter,
        dispatcher = Dispatchers.IO
    )
    override suspend fun executeInternal(params: ClientTokenParams): Result<Unit> =
        fetchCurrencyFormat()

    private suspend fun fetchCurrencyFormat(): Result<Unit> {
        // Cancellation is rethrown so the coroutine still cancels. Any other throwable, including
        // one raised by getOrThrow on a failed fetch, becomes a failure result.
        var result: Result<Unit> = try {
            currencyFormatRepository.fetch().getOrThrow()
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // A failure is logged before it is returned. If logging itself throws an Exception, that
        // exception replaces the original failure.
        try {
            result.exceptionOrNull()?.let {
                logReporter.log(
                    "Failed to fetch the currency formatting data, " +
                        "due to a failed network call.Reverting to the fallback.",
                    it
                )
                result = Result.failure(it)
            }
        } catch (e: Exception) {
            result = Result.failure(e)
        }
        return result
    }
}
