/*
 * Collector that publishes each emitted value, cast to String, as the error message of the
 * checkout view model.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ErrorMessageCollector implements FlowCollector {

    public final CheckoutViewModel viewModel;

    public ErrorMessageCollector(CheckoutViewModel checkoutViewModel) {
        this.viewModel = checkoutViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        // postValue may be called off the main thread, and LiveData delivers the value on the main
        // thread; a value that is not a String fails the cast.
        this.viewModel.errorMessage.postValue((String) value);
        return Unit.INSTANCE;
    }
}
