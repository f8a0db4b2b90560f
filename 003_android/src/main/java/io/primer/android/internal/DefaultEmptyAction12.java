/*
 * Stateless BaseEmptyAction5 subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction12 extends BaseEmptyAction5 {
    public static final DefaultEmptyAction12 INSTANCE = new DefaultEmptyAction12();

    public DefaultEmptyAction12() {
        super(0);
    }
}
