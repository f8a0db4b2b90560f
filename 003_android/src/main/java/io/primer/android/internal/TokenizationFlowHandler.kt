/*
 * Builds cold flows that tokenize a payment on a given dispatcher, IO by default. tokenizeFlow
 * resolves pre-tokenization events, tokenizes the params, and hands each non-null token to the
 * post-tokenization resolver. execute is the use-case entry point: it loads the payment method and
 * tokenizes it with the session params. Both pipelines pass errors to the shared error event
 * resolver, with TOKENIZATION or SESSION as the mapper type.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

internal class TokenizationFlowHandler(
    private val tokenizationRepository: PaymentRepository,
    private val paymentMethodRepository: PaymentMethodRepository,
    private val preTokenizationEventsResolver: PreTokenizationEventsResolver,
    private val postTokenizationEventResolver: PostTokenizationEventResolver,
    internal val logReporter: LogReporter,
    private val errorEventResolver: BaseErrorEventResolver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : UseCase<UseCaseParams, Any?>(), TokenizationInteractor {

    /**
     * Pre-tokenization events are resolved before tokenizing, post-tokenization ones (the payment)
     * after; flowOn comes last, so every step and error handling run on dispatcher.
     */
    fun tokenizeFlow(params: TokenizationParams): Flow<*> =
        flow {
            emit(
                preTokenizationEventsResolver.resolve(params)
            )
        }.transformLatest {
            // transformLatest would cancel an unfinished tokenize collection when a newer upstream
            // value arrives; upstream emits once, so only one tokenize runs.
            emitAll(tokenizationRepository.tokenize(params))
        }.onEach { token ->
            // The payment goes on from the token, as the session's payment handling says.
            token?.let { postTokenizationEventResolver.resolve(it) }
        }.handleErrors {
            errorEventResolver.resolve(error = it, errorMapperType = ErrorSeverity.TOKENIZATION)
        }.flowOn(dispatcher)

    override fun execute(params: UseCaseParams): Flow<Any?> {
        // This cast runs when execute is called, before any collection, and throws if params is
        // not SessionParams.
        val sessionParams = params as SessionParams
        return flow {
            emit(
                paymentMethodRepository.getPaymentMethod()
            )
        }.transformLatest { paymentMethod ->
            emitAll(tokenizationRepository.tokenize(sessionParams, paymentMethod))
        }.handleErrors {
            errorEventResolver.resolve(error = it, errorMapperType = ErrorSeverity.SESSION)
        }.flowOn(dispatcher)
    }
}
