package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StringCollector implements FlowCollector {
  public final DefaultHeadlessManagerDelegate delegate;

  public StringCollector(DefaultHeadlessManagerDelegate defaultHeadlessManagerDelegate) {
    this.delegate = defaultHeadlessManagerDelegate;
  }

  @Override
  public final Object emit(Object value, Continuation continuation) {
    // A value that is not a String throws ClassCastException.
    // Overwritten on each emission, so only the latest value is kept.
    this.delegate.value = (String) value;
    return Unit.INSTANCE;
  }
}
