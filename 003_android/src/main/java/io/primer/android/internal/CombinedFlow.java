/*
 * Flow that combines several source flows into one by handing them all to the coroutines library's
 * combine machinery.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class CombinedFlow implements Flow {
  public final Flow[] flows;

  public CombinedFlow(Flow[] flows) {
    this.flows = flows;
  }

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    // The same flows array goes to CombineArrayFactory as the array factory; CombineTransform is
    // the transform that produces the values sent to the collector.
    Object result = CombineKt.combineInternal(
        collector, this.flows, new CombineArrayFactory(this.flows), new CombineTransform(null), continuation);
    // Passes the suspension marker up so the caller resumes later; otherwise combining has
    // finished and Unit is returned.
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return result;
    }
    return Unit.INSTANCE;
  }
}
