/*
 * Flow collector that ignores each value's content and posts Unit to the view model's liveData,
 * signalling only that an emission happened.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class UnitEmitter implements FlowCollector {
    public final UnitEventViewModel owner;

    public UnitEmitter(UnitEventViewModel owner) {
        this.owner = owner;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        this.owner.liveData.postValue(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
