/*
 * Stateless SdkEvent with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction extends SdkEvent {
    public static final DefaultEmptyAction INSTANCE = new DefaultEmptyAction();

    public DefaultEmptyAction() {
        super(0);
    }
}
