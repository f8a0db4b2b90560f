package io.primer.android.internal;

/**
 * Shared instance that declares no fields of its own; callers use INSTANCE.
 */
public final class DefaultEmptyAction11 extends PaypalEvent {
    public static final DefaultEmptyAction11 INSTANCE = new DefaultEmptyAction11();

    public DefaultEmptyAction11() {
        super(0);
    }
}
