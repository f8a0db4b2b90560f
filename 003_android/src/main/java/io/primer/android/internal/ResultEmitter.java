/*
 * Flow collector that posts each emitted String to the view model's resultLiveData, then posts
 * PaymentStatus.SUCCESS to its statusLiveData.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ResultEmitter implements FlowCollector {
    public final DummyResultViewModel viewModel;

    public ResultEmitter(DummyResultViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // A non-String value throws ClassCastException before either LiveData is touched.
        this.viewModel.resultLiveData.postValue(((String) value));
        this.viewModel.statusLiveData.postValue(PaymentStatus.SUCCESS);
        return Unit.INSTANCE;
    }
}
