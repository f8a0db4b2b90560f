/*
 * Turns a payment method token into a flow of resolved payment-result events and records
 * token-state transitions (started, success or a resolved error) on the repository. Failures are
 * logged and rethrown, so collectors still see them. The chain runs on the given dispatcher, which
 * is IO by default.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@OptIn(ExperimentalCoroutinesApi::class)
internal class PaymentsFlowUseCase(
    private val createPaymentsRepository: EventMarker,
    private val paymentResultEventsResolver: PaymentResultEventsResolver,
    private val logReporter: LogReporter,
    private val errorEventResolver: BaseErrorEventResolver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : UseCase<PaymentMethodToken, PaymentMethodToken>() {

    override fun execute(params: PaymentMethodToken): Flow<PaymentMethodToken> = createPaymentsRepository.run {
        params
            .run {
                createPaymentsRepository.sourceFlow.get()
                    .flatMapLatest {
                        it.updatePaymentResultState()
                        // The token comes from the params receiver of the enclosing run block.
                        it.updatePaymentMethodId(token)
                        it.getPaymentResult()
                    }
                    .mapLatest {
                        it.resolveEvents()
                    }
                    .onStart {
                        // This runs before the first emission, so Started is always recorded
                        // before any Success or error state.
                        updatePaymentTokenState(PaymentTokenData.Started)
                    }.onEach {
                        updatePaymentTokenState(PaymentTokenData.Success)
                    }.catch { throwable ->
                        logReporter.error("payment_token_error", throwable)
                        updatePaymentTokenState(throwable.resolveThreeDsFullErrorState())

                        // The error is rethrown after its state is recorded, so the collector's
                        // failure path still runs.
                        throw throwable
                    }
            }
    }.flowOn(dispatcher)
        .map { it }
}
