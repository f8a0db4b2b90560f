/*
 * A card payment method whose type is the PAYMENT_CARD enum name and whose enabled flag is always
 * true. Its vault state is built with a reference back to this instance.
 */
package io.primer.android.internal;

import io.primer.android.data.configuration.models.PaymentMethodType;

public final class PaymentCardMethod implements PaymentMethod {
  public final String type;
  public final boolean enabled;
  public final PaymentMethodDescriptor vaultState;

  public PaymentCardMethod() {
    this.type = PaymentMethodType.PAYMENT_CARD.name();
    this.enabled = true;
    // type and enabled are assigned before this line, so VaultStateImpl can already read them when
    // it receives this.
    this.vaultState = new VaultStateImpl(this);
  }

  @Override
  public String getType() {
    return this.type;
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public PaymentMethodDescriptor getVaultState() {
    return this.vaultState;
  }
}
