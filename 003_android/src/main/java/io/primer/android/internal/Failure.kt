/*
 * Validation result variant that carries the exception that made validation fail.
 */
package io.primer.android.internal

internal data class Failure(val exception: Exception) : ValidationResult()
