/*
 * Forwards each value a flow emits to a BillingAgreementViewModel as an AgreementActionEvent, then
 * returns Unit at once without suspending.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ActionCollector implements FlowCollector {
  public final BillingAgreementViewModel viewModel;

  public ActionCollector(BillingAgreementViewModel billingAgreementViewModel) {
    this.viewModel = billingAgreementViewModel;
  }

  @Override
  public final Object emit(Object value, Continuation continuation) {
    // The value must be an AgreementAction; any other type throws ClassCastException here.
    this.viewModel.handle(new AgreementActionEvent((AgreementAction) value));
    return Unit.INSTANCE;
  }
}
