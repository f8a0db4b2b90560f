package io.primer.android.internal

import io.primer.android.components.PrimerHeadlessUniversalCheckout
import kotlinx.coroutines.flow.FlowCollector

/**
 * A raw-data change that can't be taken (raw data of the wrong kind for its type) reaches the app
 * as an error.
 */
internal class VaultErrorHandler : suspend (FlowCollector<Unit>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable) =
        PrimerHeadlessUniversalCheckout.instance.emitError(ExceptionErrorMapper().toPrimerError(error))
}

/** Raw data that can't be turned into payment instrument params reaches the app as an error. */
internal class CatchHandler : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) =
        PrimerHeadlessUniversalCheckout.instance.emitError(ExceptionErrorMapper().toPrimerError(error))
}

/** The raw-data update flow is run for its effects; its values are dropped. */
internal object RawDataResultCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = Unit
}

/** The tokenization flow is run for its effects (the events it dispatches); its values are dropped. */
internal object RawDataFlowCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = Unit
}
