/*
 * Flow that, when collected, collects its upstream into a MappingCollector built from the
 * downstream collector and the stored MappingConfig, so every collection uses the same config. A
 * suspension marker from the upstream is returned; otherwise the result is Unit.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow2 implements Flow {

    public final Flow upstream;

    public final MappingConfig config;

    public MappedFlow2(Flow flow, MappingConfig mappingConfig) {
        this.upstream = flow;
        this.config = mappingConfig;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new MappingCollector(flowCollector, this.config), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
