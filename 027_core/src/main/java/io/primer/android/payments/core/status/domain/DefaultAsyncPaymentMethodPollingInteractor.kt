/*
 * Turns polling parameters into a flow of payment statuses by asking the repository for the URL's
 * status stream and running that upstream work on the injected dispatcher, which is IO unless
 * replaced. Errors pass through one handler that turns a cancellation into a payment-method
 * cancellation error naming the method type.
 */
package io.primer.android.payments.core.status.domain

import io.primer.android.core.domain.BaseFlowInteractor
import io.primer.android.core.extensions.onError
import io.primer.android.errors.data.exception.PaymentMethodCancelledException
import io.primer.android.payments.core.status.domain.model.AsyncStatus
import io.primer.android.payments.core.status.domain.model.AsyncStatusParams
import io.primer.android.payments.core.status.domain.repository.AsyncPaymentMethodStatusRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

internal class DefaultAsyncPaymentMethodPollingInteractor(
    private val paymentMethodStatusRepository: AsyncPaymentMethodStatusRepository,
    override val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseFlowInteractor<AsyncStatus, AsyncStatusParams>() {

    /**
     * flowOn moves only the repository's upstream onto the dispatcher, so collectors keep their
     * own context.
     */
    override fun execute(params: AsyncStatusParams): Flow<AsyncStatus> =
        paymentMethodStatusRepository.getAsyncStatus(params.url)
            .flowOn(dispatcher)
            .onError { throwable ->
                // A cancelled poll is reported as a cancelled payment method
                if (throwable is CancellationException) {
                    // Coroutine cancellation uses this same exception type, so cancelled
                    // collection also lands here.
                    throw PaymentMethodCancelledException(params.paymentMethodType)
                }
                // Any other error is rethrown as it is.
                throw throwable
            }
}
