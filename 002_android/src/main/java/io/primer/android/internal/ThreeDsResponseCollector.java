package io.primer.android.internal;

import com.albedor.threeds.sdk.api.transaction.Transaction;

import io.primer.android.threeds.data.models.ResponseCode;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Handles each 3DS auth response. A response code that ResponseCodeMap maps to 1 posts a
 * ThreeDsSuccess holding the transaction and the response. Every other code posts completion and
 * closes the transaction.
 */
public final class ThreeDsResponseCollector implements FlowCollector {
  public final PaymentViewModel viewModel;
  public final Transaction transaction;

  public ThreeDsResponseCollector(PaymentViewModel viewModel, Transaction transaction) {
    this.viewModel = viewModel;
    this.transaction = transaction;
  }

  @Override
  public Object emit(Object res, Continuation continuation) {
    AuthResponse response = (AuthResponse) res;
    ResponseCode responseCode = response.result.responseCode;
    if (ResponseCodeMap.$SwitchMap$io$primer$android$threeds$data$models$ResponseCode[responseCode.ordinal()] == 1) {
      // The transaction is not closed on this path; it stays with the posted success object.
      this.viewModel.successData.postValue(new ThreeDsSuccess(this.transaction, response));
    } else {
      this.viewModel.completionData.postValue(Unit.INSTANCE);
      // Completion is posted before the transaction is closed.
      this.transaction.close();
    }
    return Unit.INSTANCE;
  }
}
