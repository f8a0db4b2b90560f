/*
 * Flow that collects its upstream into a FilteringCollector wrapped around the downstream
 * collector. An upstream suspension marker is returned as is, so collection can suspend; any
 * completed result becomes Unit.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow2 implements Flow {

    public final Flow upstream;

    public FilteredFlow2(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilteringCollector(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
