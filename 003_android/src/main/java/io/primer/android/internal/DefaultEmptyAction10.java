/*
 * Stateless SdkEvent with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction10 extends SdkEvent {
    public static final DefaultEmptyAction10 INSTANCE = new DefaultEmptyAction10();

    public DefaultEmptyAction10() {
        super(0);
    }
}
