/*
 * PaymentStatus implementation with no state, shared through INSTANCE.
 */
package io.primer.android.internal;

public final class DefaultProvider implements PaymentStatus {
  public static final DefaultProvider INSTANCE = new DefaultProvider();
}
