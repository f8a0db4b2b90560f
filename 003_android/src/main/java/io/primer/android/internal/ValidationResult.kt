package io.primer.android.internal

/**
 * What a validation rule returns: MandateValidationSuccess, or a Failure carrying the exception
 * that names what is wrong.
 */
internal sealed class ValidationResult
