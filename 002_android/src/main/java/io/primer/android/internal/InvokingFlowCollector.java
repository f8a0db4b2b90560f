/*
 * Collector that runs a one-argument action on every emission, passing null instead of the emitted
 * value.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

public final class InvokingFlowCollector implements FlowCollector {

    public final Function1 action;

    public InvokingFlowCollector(Function1 action) {
        this.action = action;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        Object invoke = this.action.invoke(null);
        // A suspension marker returned by the action is passed back to the caller unchanged; any
        // other result is replaced by Unit.
        return invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? invoke : Unit.INSTANCE;
    }
}
