/*
 * Resumes a payment from a resume token and payment id, then turns the outcome into checkout
 * events. Each value from the repository's data source triggers a resume call, and the result is
 * mapped to a ResumeDecision. Resumed payments send the resolved result events, a next action
 * sends FollowOrSolveNextAction, and a skipped decision sends nothing. Errors go to
 * baseErrorEventResolver, and the work runs on the injected dispatcher.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

internal class ResumePaymentsInteractor(
    private val resumePaymentsRepository: ResumePaymentsRepository,
    private val paymentResultEventsResolver: PaymentResultEventsResolver,
    private val baseErrorEventResolver: BaseErrorEventResolver,
    private val dispatcher: CoroutineDispatcher
) : BaseFlowUseCase<ResumeParams, Unit>() {

    /**
     * Because catch sits after onEach, failures in resuming, deciding or sending events reach
     * baseErrorEventResolver and end the flow. flowOn moves every step above it onto the
     * dispatcher, and the final map reduces each value to Unit.
     */
    override fun createFlow(params: ResumeParams): Flow<Unit> {
        val id = params.id
        val token = params.token
        // transformLatest and mapLatest cancel an unfinished step when the data source emits
        // again, so only the newest value reaches onEach.
        return resumePaymentsRepository.dataSource.get()
            .transformLatest {
                // The latest data-source value is passed as responseResumePayment, together with
                // the token and id taken from params.
                val result = resumePaymentsRepository.resumePayment(
                    resumeToken = token,
                    paymentId = id,
                    responseResumePayment = it
                )
                emit(result)
            }
            .mapLatest { paymentData ->
                resumePaymentsRepository.getResumeDecisionData(paymentData)
            }
            .onEach {
                when (it) {
                    is ResumeDecision.Resumed -> {
                        val events = paymentResultEventsResolver.resolve(
                            it.checkoutData,
                            params.resumeHandler
                        )
                        // All resolved events go out in one sendEvent call, in the order the
                        // resolver returned them.
                        sendEvent(*events.toTypedArray())
                    }

                    is ResumeDecision.StartNextAction -> sendEvent(
                        FollowOrSolveNextAction(
                            paymentMethodType = it.nextAction.paymentMethodType
                        )
                    )

                    is ResumeDecision.Skipped -> Unit
                }
            }
            .catch { exception ->
                baseErrorEventResolver.resolve(exception)
            }
            .flowOn(dispatcher)
            .map { }
    }
}
