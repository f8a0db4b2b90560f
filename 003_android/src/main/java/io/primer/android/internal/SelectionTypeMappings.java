package io.primer.android.internal;

public abstract class SelectionTypeMappings {
  public static final int[] $SwitchMap$io$primer$android$internal$SelectionType;

  static {
    int[] mapping = new int[SelectionType.values().length];
    // Ordinals are fixed at build time; the constant is only read to load the enum.
    try {
      SelectionType none = SelectionType.NONE;
      // Slot 1 becomes case 1, and slot 3 becomes case 2.
      mapping[1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      SelectionType none = SelectionType.NONE;
      mapping[3] = 2;
    } catch (NoSuchFieldError e) {
    }
    // Slots left at 0 fall to a switch's default branch.
    $SwitchMap$io$primer$android$internal$SelectionType = mapping;
  }
}
