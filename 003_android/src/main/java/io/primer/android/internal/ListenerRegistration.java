/*
 * Handle whose static unregister casts to ListenerRegistrationImpl and removes its listener from
 * DeeplinkQueue.listeners.
 */
package io.primer.android.internal;

public interface ListenerRegistration {
  static void unregister(ListenerRegistration registration) {
    DeeplinkQueue.listeners.remove(((ListenerRegistrationImpl) registration).registration);
  }
}
