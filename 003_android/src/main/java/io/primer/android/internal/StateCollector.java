/*
 * Flow collector that ignores each emitted value and passes the shared StartedEvent to its
 * FlowSink once per emission.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StateCollector implements FlowCollector {
  public final FlowSink sink;

  public StateCollector(FlowSink flowSink) {
    this.sink = flowSink;
  }

  @Override
  public final Object emit(Object value, Continuation continuation) {
    this.sink.handle(StartedEvent.INSTANCE);
    return Unit.INSTANCE;
  }
}
