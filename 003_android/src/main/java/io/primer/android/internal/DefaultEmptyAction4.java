/*
 * Stateless BaseEmptyAction5 subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction4 extends BaseEmptyAction5 {
    public static final DefaultEmptyAction4 INSTANCE = new DefaultEmptyAction4();

    public DefaultEmptyAction4() {
        super(0);
    }
}
