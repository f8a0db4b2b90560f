/*
 * Flow that collects its upstream into a TransformingCollector built from the downstream collector
 * and the stored TransformConfig, so each collection applies the same config. If the upstream
 * suspends, the marker is returned; otherwise collect returns Unit.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow2 implements Flow {

    public final Flow upstream;

    public final TransformConfig config;

    public TransformingFlow2(Flow flow, TransformConfig transformConfig) {
        this.upstream = flow;
        this.config = transformConfig;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new TransformingCollector(flowCollector, this.config), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
