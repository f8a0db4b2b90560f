/*
 * Flow collector that posts Unit to the PhoneNumberRepository's unitLiveData for each emission and
 * discards the value; rapid emissions may collapse into one, since postValue keeps only the latest
 * pending value.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class UnitLiveDataCollector implements FlowCollector {
    public final PhoneNumberRepository owner;

    public UnitLiveDataCollector(PhoneNumberRepository owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation cont) {
        this.owner.unitLiveData.postValue(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
