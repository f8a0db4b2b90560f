/*
 * Collector that moves to the main dispatcher for each emission and runs a MainDispatchBlock built
 * from the action and the value cast to List.
 */
package io.primer.android.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

public final class MainThreadFlowCollector implements FlowCollector {

    public final Function2 action;

    public MainThreadFlowCollector(Function2 action) {
        this.action = action;
    }

    // Hands each emitted list to the action on the main dispatcher
    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object value, Continuation continuation) {
        // withContext suspends this collector until the block finishes, so each value is handled
        // on the main thread before the next is taken; a value that is not a List fails the cast.
        Object withContext = BuildersKt.withContext(Dispatchers.getMain(), new MainDispatchBlock(this.action, (List) value, null), continuation);
        return withContext == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? withContext : Unit.INSTANCE;
    }
}
