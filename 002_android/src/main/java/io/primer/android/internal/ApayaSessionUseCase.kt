/*
 * Builds a flow that validates Apaya session parameters, then emits the session tokens the client
 * session service produces for them. A failure in validation or in the request goes to the error
 * event resolver, and the flow then completes without further values.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

internal class ApayaSessionUseCase(
    private val apayaSessionParamsValidator: ApayaSessionParamsValidator,
    private val apayaWebResultValidator: ApayaWebResultValidator,
    private val apayaRepository: ClientSessionService,
    private val baseErrorEventResolver: BaseErrorEventResolver,
    private val dispatcher: CoroutineDispatcher
) : BaseFlowUseCase() {

    override fun createFlow(params: UseCaseParams): Flow<SessionTokenResponse> {
        // Any other params type fails here, before the flow exists, so the catch below never sees
        // it.
        val apayaSessionParams = params as ApayaSessionParams

        // the session parameters are checked before the session token is requested
        return flow {
            emit(apayaSessionParamsValidator.validate(apayaSessionParams))
        }
        .transformLatest {
            emitAll(apayaRepository.createSessionToken(apayaSessionParams))
        }
        .catch {
            baseErrorEventResolver.resolve(it)
        }
    }
}
