/*
 * Generic contract that maps a result of type T to R.
 */
package io.primer.android.internal;

public interface ResultMapper<T, R> {
  R map(final T result);
}
