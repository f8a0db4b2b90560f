/*
 * Stateless BaseEmptyAction6 subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction13 extends BaseEmptyAction6 {
    public static final DefaultEmptyAction13 INSTANCE = new DefaultEmptyAction13();

    public DefaultEmptyAction13() {
        super(0);
    }
}
