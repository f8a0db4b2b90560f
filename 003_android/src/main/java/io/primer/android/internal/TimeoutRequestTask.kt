/*
 * Runs a TimeoutTask with a two-second limit. If it does not finish in time, it returns an
 * ErrorResult built from args, with first as the message and second as the error code.
 */
package io.primer.android.internal

import kotlinx.coroutines.withTimeoutOrNull

internal class TimeoutRequestTask(
    private val context: AppContext,
    private val requestProcessor: RequestProcessor,
    private val logger: Logger,
    private val args: Pair<String, ErrorCode>
) {
    suspend fun execute(): ErrorResult {
        return withTimeoutOrNull(2000L) {
            TimeoutTask(context, requestProcessor, logger, args).execute()
        } ?: ErrorResult(
            type = args.second,
            message = args.first,
            userMessage = ErrorMapper2.mapError(context, args.second)
        )
    }
}
