/*
 * An event with no fields of its own, with a shared ready-made INSTANCE.
 */
package io.primer.android.internal;

public final class ResetScreenEvent extends PaypalEvent {
    public static final ResetScreenEvent INSTANCE = new ResetScreenEvent();

    public ResetScreenEvent() {
        super(0);
    }
}
