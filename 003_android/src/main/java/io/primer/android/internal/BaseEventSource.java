/*
 * Abstract LocalConfigurationDataSource whose int constructor ignores its argument and delegates
 * to the no-argument one.
 */
package io.primer.android.internal;

public abstract class BaseEventSource implements LocalConfigurationDataSource {
  public BaseEventSource() {
  }

  public BaseEventSource(int i) {
    this();
  }
}
