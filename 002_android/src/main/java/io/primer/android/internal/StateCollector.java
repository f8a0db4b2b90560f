/*
 * Posts each emitted PaymentState to the payment view model's state live data, using postValue so
 * emission may happen on any thread.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class StateCollector implements FlowCollector {
  public final PaymentViewModel viewModel;

  public StateCollector(PaymentViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public Object emit(Object value, Continuation continuation) {
    PaymentState state = (PaymentState) value;
    this.viewModel.stateData.postValue(state);
    return Unit.INSTANCE;
  }
}
