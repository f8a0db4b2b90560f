/*
 * Receives confirmed billing agreements from a coroutine flow and passes each one to the owning
 * view model as an OnBillingAgreementConfirmed event.
 */
package io.primer.android.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AnalysisEmitter implements FlowCollector {
    public final BillingAgreementViewModel owner;

    public AnalysisEmitter(BillingAgreementViewModel owner) {
        this.owner = owner;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The cast assumes the flow emits only PaypalConfirmBillingAgreement values; any other
        // type throws ClassCastException.
        PaypalConfirmBillingAgreement agreement = (PaypalConfirmBillingAgreement) value;
        this.owner.handleEvent(new OnBillingAgreementConfirmed(agreement));
        return Unit.INSTANCE;
    }
}
