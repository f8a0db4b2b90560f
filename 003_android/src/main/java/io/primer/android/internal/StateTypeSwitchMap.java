/*
 * Builds a table at class load, sized to StateType's constant count, whose slot for ordinal 3
 * holds 1 while every other slot stays 0.
 */
package io.primer.android.internal;

public abstract class StateTypeSwitchMap {
    public static final int[] $SwitchMap$io$primer$android$internal$StateType;

    static {
        int[] map = new int[StateType.values().length];
        try {
            map[3] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        $SwitchMap$io$primer$android$internal$StateType = map;
    }
}
