/*
 * Turns a configuration result into a VaultFlow whose base flow emits an empty string, then the
 * NolPayConfigResolver map if any configured payment method has the NOL_PAY type, otherwise null.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class VaultFlowCollector(private val owner: CacheManager) {

    suspend fun invoke(
        collector: FlowCollector<Any>,
        state: ResultWrapper<*>
    ) {
        // Unchecked cast: state.value must be a ConfigurationDataResponse, or a ClassCastException
        // is thrown before anything reaches the collector.
        val paymentMethods = (state.value as ConfigurationDataResponse).paymentMethods
        val imageLoaderDependencies = owner.imageLoaderDependencies
        val baseFlow = flow  {
            emit("")
            emit(
                if (paymentMethods.any {
                        it.type.type == PaymentMethodType.NOL_PAY.key
                    }) {
                    NolPayConfigResolver(imageLoaderDependencies).invoke().map as Any
                } else {
                    null as Any?
                }
            )
        }
        collector.emitAll(VaultFlow(baseFlow, state))
    }
}
