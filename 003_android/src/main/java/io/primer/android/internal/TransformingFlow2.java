/*
 * A Flow that, when collected, sends upstream values into a TransformingCollector2 built from the
 * caller's collector and the TransformationSpec given at construction; the same spec is reused for
 * every collection.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow2 implements Flow {
    public final Flow flow;
    public final TransformationSpec transformer;

    public TransformingFlow2(Flow flow, TransformationSpec transformer) {
        this.flow = flow;
        this.transformer = transformer;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.flow.collect(new TransformingCollector2(collector, this.transformer), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result means
        // collection finished, and it is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
