/*
 * Single-method callback that receives one String value and returns nothing.
 */
package io.primer.android.internal;

public interface StringConsumer {
    void accept(String value);
}
