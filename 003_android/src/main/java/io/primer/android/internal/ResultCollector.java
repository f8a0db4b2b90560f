/*
 * Flow collector that discards each emitted value and posts Unit to the PaymentMethodsViewModel's
 * updateEvent once per emission.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ResultCollector implements FlowCollector {
  public final PaymentMethodsViewModel viewModel;

  public ResultCollector(PaymentMethodsViewModel paymentMethodsViewModel) {
    this.viewModel = paymentMethodsViewModel;
  }

  @Override
  public final Object emit(Object value, Continuation continuation) {
    // Unit carries no data; only the posting itself signals that an update happened.
    this.viewModel.updateEvent.postValue(Unit.INSTANCE);
    return Unit.INSTANCE;
  }
}
