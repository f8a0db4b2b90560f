/*
 * Builds a table once, at class load, that is indexed by PrimerTheme.InputMode ordinal: UNDERLINED
 * gives 1, OUTLINED gives 2, and any other constant stays 0.
 */
package io.primer.android.internal;

import io.primer.android.ui.settings.PrimerTheme;

public abstract class InputModeSwitchMap2 {
    public static final int[] $SwitchMap$io$primer$android$ui$settings$PrimerTheme$InputMode;

    static {
        int[] map = new int[PrimerTheme.InputMode.values().length];
        // The numbers are the reverse of InputModeSwitchMap, so the two tables cannot be used in
        // place of each other.
        try {
            map[PrimerTheme.InputMode.UNDERLINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            map[PrimerTheme.InputMode.OUTLINED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        $SwitchMap$io$primer$android$ui$settings$PrimerTheme$InputMode = map;
    }
}
