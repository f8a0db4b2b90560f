/*
 * Bridges the payment-creation decision callback to a suspended coroutine. Continuing resumes the
 * stored continuation with Unit. Aborting reports a PAYMENT_FAILED error carrying the given
 * message through the parent's error listener.
 */
package io.primer.android.internal;

import io.primer.android.completion.PrimerPaymentCreationDecisionHandler;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;

public final class PaymentCreationDecisionHandlerImpl implements PrimerPaymentCreationDecisionHandler {

    /**
     * Continuation of the coroutine waiting for the decision; a continuation can be resumed only
     * once, so continuePaymentCreation must not be called twice.
     */
    public final CancellableContinuation continuation;

    public final PaymentCreationHandler parent;

    public PaymentCreationDecisionHandlerImpl(CancellableContinuation continuation, PaymentCreationHandler parent) {
        this.continuation = continuation;
        this.parent = parent;
    }

    @Override // io.primer.android.completion.PrimerPaymentCreationDecisionHandler
    public void abortPaymentCreation(String errorMessage) {
        // Goes through the parent's error listener rather than the continuation, so the failure
        // reaches whoever listens for errors.
        this.parent.errorListener.onError(new PaymentError(0, ErrorType.PAYMENT_FAILED, errorMessage, 1));
    }

    @Override // io.primer.android.completion.PrimerPaymentCreationDecisionHandler
    public void continuePaymentCreation() {
        // A successful Result is represented by the value itself
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
