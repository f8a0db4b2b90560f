/*
 * Wraps an upstream flow so that each collection runs through an ActionUpdateCollector built from
 * the downstream collector, the stored handler and the stored params. Collecting this flow starts
 * collecting the upstream flow, and all three values are fixed when the object is built.
 */
package io.primer.android.internal;

import io.primer.android.domain.action.models.BaseActionUpdateParams;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ActionUpdateFlow implements Flow {

    public final Flow upstream;

    public final ActionUpdateHandler handler;
    public final BaseActionUpdateParams params;

    public ActionUpdateFlow(Flow flow, ActionUpdateHandler actionUpdateHandler, BaseActionUpdateParams baseActionUpdateParams) {
        this.upstream = flow;
        this.handler = actionUpdateHandler;
        this.params = baseActionUpdateParams;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new ActionUpdateCollector(flowCollector, this.handler, this.params), continuation);
        // The caller expects either the suspension marker or a finished result, so any other
        // upstream return value is replaced by Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
