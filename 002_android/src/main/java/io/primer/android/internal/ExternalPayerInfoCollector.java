/*
 * Takes each PayerInfo emitted by a flow and sends its email, in a JSON object under the
 * "externalPayerInfo" key, through the descriptor. It then asks the Apaya view model to refresh.
 */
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
  public Object emit(Object value, Continuation continuation) {
    PayerInfo payerInfo = (PayerInfo) value;
    JSONObject jsonObject = new JSONObject();
    try {
      // JSONObject.put declares a checked JSONException, so it is rethrown as an unchecked
      // IllegalStateException and emit needs no throws clause.
      jsonObject.put("email", payerInfo.email);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    this.payerInfoSender.send("externalPayerInfo", jsonObject);
    // Runs only after the send call has returned.
    this.viewModel.refresh();
    return Unit.INSTANCE;
  }
}
