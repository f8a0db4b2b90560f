/*
 * Re-emits into the caller's collector every value of the configuration flow, which the interactor
 * builds with the build's debuggable flag; emitAll suspends until that flow completes.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class FlowEmitterFunction(
    private val useCase: PrimerViewModel
) {

    suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        state: AwaitingState
    ) {
        useCase.configurationInteractor.execute(
            ConfigurationParams(BuildConfig.IS_DEBUGGABLE)
        ).let {
            collector.emitAll(it)
        }
    }
}
