/*
 * Stateless RedirectParams subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction14 extends RedirectParams {
    public static final DefaultEmptyAction14 INSTANCE = new DefaultEmptyAction14();

    public DefaultEmptyAction14() {
        super(0);
    }
}
