/*
 * Wraps a source flow so that collecting it sends every source value through a new
 * ThreeDsCollector placed around the downstream collector.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
  public final Flow source;

  public TransformingFlow(Flow flow) {
    this.source = flow;
  }

  @Override
  public Object collect(FlowCollector collector, Continuation continuation) {
    Object collect = this.source.collect(new ThreeDsCollector(collector), continuation);
    // A suspended source passes the suspension marker upward; a finished one yields Unit.
    return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
  }
}
