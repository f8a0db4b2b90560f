package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalPayerInfoCollector implements FlowCollector {
  public final PaypalPaymentMethodDescriptor payerInfoSender;
  public final ApayaViewModel viewModel;

  public ExternalPayerInfoCollector(PaypalPaymentMethodDescriptor payerInfoSender, ApayaViewModel viewModel) {
    this.payerInfoSender = payerInfoSender;
    this.viewModel = viewModel;
  }

  @Override
  public Object emit(Object payerInfo, Continuation continuation) {
    PayerInfo payerInfo2 = (PayerInfo) payerInfo;
    PaypalPaymentMethodDescriptor creditCardInputImpl = this.payerInfoSender;
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("email", payerInfo2.email);
    } catch (JSONException e) {
      // put throws JSONException only for a null key or a non-finite number. That case is rethrown
      // unchecked.
      throw new IllegalStateException(e);
    }
    Unit unit = Unit.INSTANCE;
    creditCardInputImpl.send("externalPayerInfo", jsonObject);
    // Runs after the payer info has been sent, never before.
    this.viewModel.refresh();
    return Unit.INSTANCE;
  }
}
