/*
 * Forwards each emitted PaymentStatus to the Apaya view model's status live data. postValue allows
 * emission off the main thread, and several posts made before delivery collapse into the last one.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class PaymentStatusCollector implements FlowCollector {
  public final ApayaViewModel viewModel;

  public PaymentStatusCollector(ApayaViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public Object emit(Object value, Continuation continuation) {
    PaymentStatus status = (PaymentStatus) value;
    this.viewModel.paymentStatusData.postValue(status);
    return Unit.INSTANCE;
  }
}
