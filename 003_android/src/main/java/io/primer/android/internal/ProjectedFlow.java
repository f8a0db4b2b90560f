/*
 * Flow wrapper that collects its inner flow through a FilteringFlowCollector around the caller's
 * collector.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProjectedFlow implements Flow {
  public final Flow flow;

  public ProjectedFlow(Flow flow) {
    this.flow = flow;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    // A fresh FilteringFlowCollector wraps the given collector on each collect call.
    Object collect = this.flow.collect(new FilteringFlowCollector(collector), continuation);
    // The suspension marker goes back unchanged; otherwise collection has ended and Unit is
    // returned.
    if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return collect;
    }
    return Unit.INSTANCE;
  }
}
