/*
 * Collector that passes each emitted value straight to a delegate collector and adds no work of
 * its own.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingFlowCollector implements FlowCollector {

    public final FlowCollector delegate;

    public DelegatingFlowCollector(FlowCollector flowCollector) {
        this.delegate = flowCollector;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        Object emit = this.delegate.emit(value, continuation);
        // When the delegate suspends, its marker is returned so the caller suspends as well; once
        // it completes, emit returns Unit.
        return emit == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? emit : Unit.INSTANCE;
    }
}
