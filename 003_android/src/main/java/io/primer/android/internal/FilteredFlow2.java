/*
 * A Flow that, when collected, hands the upstream flow a FilteringCollector that wraps the
 * caller's collector, so values arrive through that wrapper.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow2 implements Flow {
    public final Flow flow;

    public FilteredFlow2(Flow flow) {
        this.flow = flow;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.flow.collect(new FilteringCollector(collector), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result means
        // collection finished, and it is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
