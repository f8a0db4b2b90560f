/*
 * Stateless BaseEmptyAction5 subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction8 extends BaseEmptyAction5 {
    public static final DefaultEmptyAction8 INSTANCE = new DefaultEmptyAction8();

    public DefaultEmptyAction8() {
        super(0);
    }
}
