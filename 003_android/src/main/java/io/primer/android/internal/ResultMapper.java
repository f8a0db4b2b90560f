package io.primer.android.internal;

/**
 * Turns a raw result into a ValidationResult.
 */
public interface ResultMapper {
  ValidationResult map(final Object result);
}
