/*
 * Stateless ActionHandler type; the 0 passed to BaseEmptyAction4 is ignored there.
 */
package io.primer.android.internal;

public final class DefaultEmptyAction7 extends BaseEmptyAction4 {
    public static final DefaultEmptyAction7 INSTANCE = new DefaultEmptyAction7();

    public DefaultEmptyAction7() {
        super(0);
    }
}
