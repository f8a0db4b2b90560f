/*
 * Flow collector that ignores each emitted value and returns Unit right away, so it never
 * suspends.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class NoOpUnitCollector2 implements FlowCollector {
    public static final NoOpUnitCollector2 INSTANCE = new NoOpUnitCollector2();

    @Override
    public Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
