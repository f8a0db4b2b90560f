/*
 * Flow collector that posts each emitted value, unchanged, to the PaymentMethodsViewModel's
 * dataLiveData; because postValue keeps only the latest pending value, rapid emissions can
 * collapse into one.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class UnitDataEmitter implements FlowCollector {
    public final PaymentMethodsViewModel owner;

    public UnitDataEmitter(PaymentMethodsViewModel owner) {
        this.owner = owner;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        this.owner.dataLiveData.postValue(value);
        return Unit.INSTANCE;
    }
}
