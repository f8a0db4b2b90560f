/*
 * Table built once when the class loads, mapping each ValidationSource ordinal to a case number:
 * REMOTE 1, LOCAL_FALLBACK 2, LOCAL 3, and any other ordinal 0.
 */
package io.primer.android.internal;

import io.primer.android.components.domain.core.models.card.ValidationSource;

public abstract class ValidationSourceMappings {
  public static final int[] $SwitchMap$io$primer$android$components$domain$core$models$card$ValidationSource;

  static {
    // Sized to the enum's length at run time, so every ordinal has a slot, defaulting to 0.
    int[] mapping = new int[ValidationSource.values().length];
    // Each entry has its own try, so a constant missing at run time leaves its slot at 0 and does
    // not stop the other entries.
    try {
      mapping[ValidationSource.REMOTE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[ValidationSource.LOCAL_FALLBACK.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      mapping[ValidationSource.LOCAL.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$io$primer$android$components$domain$core$models$card$ValidationSource = mapping;
  }
}
