/*
 * Flow wrapper that collects its inner flow through a MappingFlowCollector wrapped around the
 * caller's collector.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConvertedFlow implements Flow {
  public final Flow flow;

  public ConvertedFlow(Flow flow) {
    this.flow = flow;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    // A fresh MappingFlowCollector is built for each collect call.
    Object collect = this.flow.collect(new MappingFlowCollector(collector), continuation);
    // When the inner collection suspends, the marker is returned; once it completes, Unit is
    // returned.
    if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return collect;
    }
    return Unit.INSTANCE;
  }
}
