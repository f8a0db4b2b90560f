/*
 * A Flow that, when collected, sends upstream values into a TransformingCollector built from the
 * caller's collector and the FlowTransformer given at construction; the same transformer is reused
 * for every collection.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
    public final Flow flow;
    public final FlowTransformer transformer;

    public TransformingFlow(Flow flow, FlowTransformer transformer) {
        this.flow = flow;
        this.transformer = transformer;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.flow.collect(new TransformingCollector(collector, this.transformer), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result means
        // collection finished, and it is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
