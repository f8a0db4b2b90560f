/*
 * Builds a flow from the interactor's cached configuration, transforms each value with the
 * throwable, and collects the results into the owner view model.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/*
 * Runs the interactor's flow for the given throwable and collects its results into the owner.
 */

internal class ThrowableFlowLambda(
    private val owner: PaymentMethodsViewModel,
    private val throwable: Throwable,
) {
    suspend fun collectThrowable() {
        // These casts throw ClassCastException if the interactor or its data source has another
        // type.
        val interactor = owner.threeDsInteractor as AuthFlowProvider
        val dataSource = interactor.configurationDataSource as ConfigurationDataSource
        val configurationFlow = dataSource.configurationCache.get()
        // transformLatest cancels the transform for an earlier configuration when a newer one
        // arrives. flowOn moves the upstream steps onto the interactor's dispatcher. catch handles
        // errors from the stages above it, but not errors from the collector.
        FlowOperators.observe(
            ConfigurationFlow(configurationFlow, dataSource)
                .transformLatest(ThreeDsTransformLambda(null, interactor, throwable))
                .flowOn(interactor.dispatcher)
                .onEach(ThreeDsEachLambda(interactor, null)),
            ThreeDsFlowObserver(interactor),
        )
            .catch(ThrowableCatchLambda(owner, null))
            .collect(ThrowableFlowCollector(owner))
    }
}
