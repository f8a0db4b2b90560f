/*
 * Contract that builds a BasePaymentMethodDescriptor from the SDK config, a form descriptor, a
 * payment method descriptor and its checkers.
 */
package io.primer.android.internal;

import io.primer.android.data.settings.internal.PrimerConfig;

public interface ConfigFactory {
  public BasePaymentMethodDescriptor create(
      final PrimerConfig config,
      final FormDescriptor descriptor,
      final PaymentMethodDescriptor paymentMethod,
      final PaymentMethodCheckerList paymentMethodCheckers);
}
