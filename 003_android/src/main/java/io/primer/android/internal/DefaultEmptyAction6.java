/*
 * Stateless RedirectParams subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction6 extends RedirectParams {
    public static final DefaultEmptyAction6 INSTANCE = new DefaultEmptyAction6();

    public DefaultEmptyAction6() {
        super(0);
    }
}
