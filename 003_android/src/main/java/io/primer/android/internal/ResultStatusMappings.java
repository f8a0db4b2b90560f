package io.primer.android.internal;

public abstract class ResultStatusMappings {
  public static final int[] $SwitchMap$io$primer$android$internal$ResultStatus;

  static {
    int[] mapping = new int[ResultStatus.values().length];
    // Ordinal is fixed at build time; the constant is only read to load the enum.
    try {
      ResultStatus cancelled = ResultStatus.CANCELLED;
      // Ordinal slot 0 becomes case 1. Every other slot stays 0, the default branch.
      mapping[0] = 1;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$io$primer$android$internal$ResultStatus = mapping;
  }
}
