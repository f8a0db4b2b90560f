/*
 * Flow wrapper that carries a FlowContext and routes every collection of the inner flow through a
 * ContextualFlowCollector built from that context.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ContextualFlow implements Flow {
  public final Flow flow;
  public final FlowContext context;

  public ContextualFlow(Flow flow, FlowContext flowContext) {
    this.flow = flow;
    this.context = flowContext;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    // A new ContextualFlowCollector wraps the caller's collector on each collect call, so the same
    // context reaches every collection.
    Object collect = this.flow.collect(new ContextualFlowCollector(collector, this.context), continuation);
    // The suspension marker goes back untouched; a completed collection returns Unit instead.
    if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return collect;
    }
    return Unit.INSTANCE;
  }
}
