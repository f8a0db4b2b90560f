/*
 * Stateless BaseEmptyAction6 subtype with no fields, shared through the static INSTANCE field.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction9 extends BaseEmptyAction6 {
    public static final DefaultEmptyAction9 INSTANCE = new DefaultEmptyAction9();

    public DefaultEmptyAction9() {
        super(0);
    }
}
