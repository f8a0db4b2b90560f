/*
 * Stateless ResultMarker type; the 0 passed to BaseEmptyAction is ignored there.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction5 extends BaseEmptyAction {
    public static final DefaultEmptyAction5 INSTANCE = new DefaultEmptyAction5();

    public DefaultEmptyAction5() {
        super(0);
    }
}
