/*
 * Turns tokenization parameters into a flow of payment-instrument events and passes every event on
 * to the given collector. The request is wrapped in an ActionUpdateRequest with the current
 * context, and the tokenization intent picks either a checkout or a deeplink body.
 * Start-of-tokenization logging and per-event handling are attached to the flow, and the flow is
 * then forwarded through EventFlow. The trigger argument is ignored.
 */
package io.primer.android.internal

import io.primer.android.PrimerSessionIntent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@Suppress("MemberNameEqualsClassName")
internal class PaymentSessionFlow(
    private val tokenizationInteractor: TokenizationFlowHandler,
    private val params: TokenizationParams,
) {
    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        @Suppress("UNUSED_PARAMETER") trigger: Unit,
    ) {
        // This intent, from the instrument params, goes to logging and event handling; the request
        // body is chosen by params.paymentMethodIntent instead.
        val method = params.paymentInstrumentParams.paymentMethodIntent
        (tokenizationInteractor.tokenizationRepository as PaymentRepositoryImpl).let {
            val events =
                it.paymentInstrumentsDataSource
                    .fetchPaymentInstrumentsLatest(
                        ActionUpdateRequest(
                            it.contextProvider.get(),
                            when (params.paymentMethodIntent) {
                                // A null intent is treated as checkout; any other intent sends a
                                // DeeplinkRequest carrying the intent's enum name.
                                null, PrimerSessionIntent.CHECKOUT ->
                                    TokenizationCheckoutRequest(
                                        ParamsMapper.map(
                                            params.paymentInstrumentParams,
                                        ),
                                    )

                                else ->
                                    DeeplinkRequest(
                                        ParamsMapper.map(params.paymentInstrumentParams),
                                        params.paymentMethodIntent.name,
                                    )
                            },
                        ),
                    ).onStart { TokenizationStartedLogger(tokenizationInteractor, method).invoke() }
                    .onEach { EachHandler(tokenizationInteractor, method, params).invoke(it) }
            // onStart and onEach are lazy, so logging and event handling run only when events is
            // collected, not when it is built; emitAll suspends until that flow completes.
            collector.emitAll(EventFlow(events))
        }
    }
}
