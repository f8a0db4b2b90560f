/*
 * Builds TransactionDetails from the client token held by the repository. It reads the transaction
 * number, the status URL and the complete URL, and RequiredValueValidator must accept each one. To
 * reach them, the repository is cast to ClientTokenRepositoryImpl. Any failure other than
 * cancellation becomes Result.failure and is also reported to errorEventResolver with
 * ErrorSeverity.NOL_PAY.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException

class ClientTokenPaymentResolver(
    private val clientTokenRepository: ClientTokenRepository,
    private val errorEventResolver: BaseErrorEventResolver,
    override val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : CoroutineExecutor<ClientTokenParams, TransactionDetails>() {

    override suspend fun executeInternal(
        params: ClientTokenParams
    ): Result<TransactionDetails> {

        val result = try {
            val numericTransactionId = RequiredValueValidator.requireValue(
                (clientTokenRepository as ClientTokenRepositoryImpl).clientTokenDataSource.clientToken.transactionNumber,
                TransactionKey.TRANSACTION_NUMBER
            ) as String
            val statusUrl = RequiredValueValidator.requireValue(
                (clientTokenRepository as ClientTokenRepositoryImpl).getStatusUrl(),
                TransactionKey.STATUS_URL
            ) as String
            val completeUrl = RequiredValueValidator.requireValue(
                (clientTokenRepository as ClientTokenRepositoryImpl).clientTokenDataSource.clientToken.completeUrl,
                TransactionKey.COMPLETE_URL
            ) as String
            Result.success(TransactionDetails(numericTransactionId, statusUrl, completeUrl))
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead
            // of being reported as a NOL_PAY error.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Reporting is a side effect only: the caller still receives the same failed Result.
        result.onFailure {
            errorEventResolver.handle(it, ErrorSeverity.NOL_PAY)
        }
        return result
    }
}
