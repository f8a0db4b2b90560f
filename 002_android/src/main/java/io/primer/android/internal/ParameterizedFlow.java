/*
 * Wraps a source flow so that every value from the source passes through a
 * ClientTokenValidationCollector, which receives the downstream collector, this flow's mapper and
 * its key string.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ParameterizedFlow implements Flow {
  public final Flow source;
  public final FlowMapper mapper;
  public final String key;

  public ParameterizedFlow(Flow flow, FlowMapper mapper, String key) {
    this.source = flow;
    this.mapper = mapper;
    this.key = key;
  }

  @Override
  public Object collect(FlowCollector collector, Continuation continuation) {
    // Every collect call builds a new collector, while the same mapper and key are reused.
    Object collect = this.source.collect(new ClientTokenValidationCollector(collector, this.mapper, this.key), continuation);
    // The suspension marker is passed upward; completion yields Unit.
    return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
  }
}
