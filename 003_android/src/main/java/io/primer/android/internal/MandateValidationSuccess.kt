package io.primer.android.internal

/**
 * The result of a validation rule that passed.
 */
internal object MandateValidationSuccess : ValidationResult()
