/*
 * Builds a table once, at class load, that is indexed by PrimerPaymentHandling ordinal: AUTO gives
 * 1, MANUAL gives 2, and any other constant stays 0.
 */
package io.primer.android.internal;

import io.primer.android.data.settings.PrimerPaymentHandling;

public abstract class PaymentHandlingSwitchMap {
    public static final int[] $SwitchMap$io$primer$android$data$settings$PrimerPaymentHandling;

    static {
        int[] map = new int[PrimerPaymentHandling.values().length];
        // Separate try blocks keep one constant's absence at runtime from skipping the other
        // entry.
        try {
            map[PrimerPaymentHandling.AUTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            map[PrimerPaymentHandling.MANUAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        $SwitchMap$io$primer$android$data$settings$PrimerPaymentHandling = map;
    }
}
