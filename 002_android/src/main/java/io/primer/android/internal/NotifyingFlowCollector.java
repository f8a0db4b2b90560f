/*
 * Collector that ignores the emitted value and posts Unit to the paymentUpdated LiveData of the
 * payment view model once per emission.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class NotifyingFlowCollector implements FlowCollector {

    public final PaymentViewModel viewModel;

    public NotifyingFlowCollector(PaymentViewModel paymentViewModel) {
        this.viewModel = paymentViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Several posts made before the main thread runs may reach observers as a single update.
        this.viewModel.paymentUpdated.postValue(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
