/*
 * Flow wrapper that collects its inner flow through a TransformedFlowCollector around the caller's
 * collector.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformedFlow implements Flow {
  public final Flow flow;

  public TransformedFlow(Flow flow) {
    this.flow = flow;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    // A new TransformedFlowCollector is created for each collect call.
    Object collect = this.flow.collect(new TransformedFlowCollector(collector), continuation);
    // While the inner flow suspends, the marker goes back; after completion Unit is returned.
    if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return collect;
    }
    return Unit.INSTANCE;
  }
}
