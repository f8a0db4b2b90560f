/*
 * Continues authentication from an auth result: it builds continue parameters from the SDK version
 * and an offered protocol version, then forwards the token's continue-auth stream to the
 * collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class AuthFlowCollector(
	private val interactor: ThreeDsInteractor,
	private val tokenData: TokenData
) : suspend (FlowCollector<Any?>, AuthFlowResult) -> Unit {
	override suspend fun invoke(collector: FlowCollector<Any?>, result: AuthFlowResult) {
		// Continue authentication with the highest protocol version offered
		val continueAuthParams = ContinueAuthParams(
			interactor.threeDsSdkProvider.getSdkVersion(),
			result.protocolVersions.max().value
		)
		// emitAll suspends until that stream completes, so this handler finishes only when the
		// stream ends.
		collector.emitAll(interactor.repository.observeContinueAuth(tokenData.token, continueAuthParams))
	}
}
