/*
 * Stateless ResultMarker type; the 0 passed to BaseEmptyAction is ignored there.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction3 extends BaseEmptyAction {
    public static final DefaultEmptyAction3 INSTANCE = new DefaultEmptyAction3();

    public DefaultEmptyAction3() {
        super(0);
    }
}
