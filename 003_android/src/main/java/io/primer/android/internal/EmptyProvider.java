package io.primer.android.internal;

/**
 * Stateless PaymentStatus implementation, shared through its INSTANCE field.
 */
public final class EmptyProvider implements PaymentStatus {
  public static final EmptyProvider INSTANCE = new EmptyProvider();
}
