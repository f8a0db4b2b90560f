/*
 * Stateless BaseEmptyAction5 subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction2 extends BaseEmptyAction5 {
    public static final DefaultEmptyAction2 INSTANCE = new DefaultEmptyAction2();

    public DefaultEmptyAction2() {
        super(0);
    }
}
