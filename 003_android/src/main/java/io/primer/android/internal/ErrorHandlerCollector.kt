/*
 * Flow error handler that hands any thrown error to the owner's base error resolver at default
 * severity, emitting nothing.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorHandlerCollector(private val owner: VaultedPaymentMethodsUseCase) :
    suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        owner.baseErrorEventResolver.resolve(error, ErrorSeverity.DEFAULT)
    }
}
