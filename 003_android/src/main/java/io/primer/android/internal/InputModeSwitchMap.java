/*
 * Builds a table once, at class load, that is indexed by PrimerTheme.InputMode ordinal: OUTLINED
 * gives 1, UNDERLINED gives 2, and any other constant stays 0.
 */
package io.primer.android.internal;

import io.primer.android.ui.settings.PrimerTheme;

public abstract class InputModeSwitchMap {
    public static final int[] $SwitchMap$io$primer$android$ui$settings$PrimerTheme$InputMode;

    static {
        int[] map = new int[PrimerTheme.InputMode.values().length];
        // Each entry sits in its own try block, so a constant missing at runtime leaves only its
        // own slot at 0.
        try {
            map[PrimerTheme.InputMode.OUTLINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            map[PrimerTheme.InputMode.UNDERLINED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        $SwitchMap$io$primer$android$ui$settings$PrimerTheme$InputMode = map;
    }
}
