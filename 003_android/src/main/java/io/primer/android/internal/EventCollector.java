/*
 * Flow collector that ignores what is emitted and, for each value, hands the shared
 * InputChangedEvent to the PaymentViewModel.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EventCollector implements FlowCollector {
  public final PaymentViewModel viewModel;

  public EventCollector(PaymentViewModel paymentViewModel) {
    this.viewModel = paymentViewModel;
  }

  @Override
  public final Object emit(Object value, Continuation continuation) {
    // The emitted value is never read; only the fact that an emission happened matters.
    this.viewModel.handle(InputChangedEvent.INSTANCE);
    return Unit.INSTANCE;
  }
}
