/*
 * Builds a table once, at class load, that is indexed by ContentType ordinal: TEXT maps to 1 and
 * every other constant stays 0.
 */
package io.primer.android.internal;

public abstract class ContentTypeSwitchMap {
    public static final int[] $SwitchMap$io$primer$android$internal$ContentType;

    static {
        int[] map = new int[ContentType.values().length];
        try {
            map[ContentType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        $SwitchMap$io$primer$android$internal$ContentType = map;
    }
}
