/*
 * Produces a payment method descriptor as a single-value flow. The mapper picks a factory for the
 * method type, the factory builds the descriptor from the params, errors go to the resolver, and
 * the upstream work runs on the given dispatcher.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class PaymentMethodFlowHandler(
    private val paymentMethodMapper: PaymentMethodMapper,
    private val errorEventResolver: BaseErrorEventResolver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : UseCase<PaymentMethodParams, PaymentMethodDescriptor>() {

    /**
     * flowOf evaluates the mapper call when execute is invoked rather than on collection, so its
     * exceptions are thrown by execute itself.
     */
    override fun execute(params: PaymentMethodParams): Flow<PaymentMethodDescriptor> = flowOf(
        paymentMethodMapper.map(
            params.paymentMethodType
        )
    ).map { descriptorFactory ->
        descriptorFactory.create(params)
    }.handleErrors {
        errorEventResolver.resolve(it)
    }.flowOn(dispatcher)
}
