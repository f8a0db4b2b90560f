/*
 * Cancellation exception carrying a code and a message. getMessage returns the stored message,
 * because the message is never handed to the Throwable constructor.
 */
package io.primer.android.internal;

import java.util.concurrent.CancellationException;

public final class CheckoutCancellationException extends CancellationException {

    /**
     * Stored as given; it does not appear in the text returned by getMessage.
     */
    public final String code;

    public final String message;

    public CheckoutCancellationException(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public CheckoutCancellationException(String code, String message, int mask) {
        // Keeps the code and message; the mask is unused.
        this(code, message);
    }

    @Override // java.util.concurrent.CancellationException, java.lang.Throwable
    public final String getMessage() {
        return this.message;
    }
}
