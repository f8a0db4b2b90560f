package io.primer.android.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The catch step of [ClientSessionConfigFlow]: a failure anywhere upstream is logged and reported
 * to the checkout by [SetupFailureHandler], and the flow ends without a value.
 */
internal class ConfigCatcher(
    private val owner: ClientSessionConfigFlow,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?
) : suspend (FlowCollector<List<BasePaymentMethodDescriptor>>, Throwable) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<List<BasePaymentMethodDescriptor>>,
        error: Throwable
    ) {
        SetupFailureHandler(owner).handle(error)
    }
}
