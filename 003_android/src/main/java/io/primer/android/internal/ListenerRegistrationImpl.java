/*
 * Holds the CheckoutEventListener that ListenerRegistration.unregister removes from
 * DeeplinkQueue.listeners.
 */
package io.primer.android.internal;

public final class ListenerRegistrationImpl implements ListenerRegistration {
  public final CheckoutEventListener registration;

  public ListenerRegistrationImpl(CheckoutEventListener checkoutEventListener) {
    this.registration = checkoutEventListener;
  }
}
