package io.primer.android.internal

/**
 * An input failed validation: [validationError] names the failure, [validationErrorMessage]
 * explains it and [validationValue] is the rejected value.
 */
internal class ValidationException(
    val validationError: String,
    val validationErrorMessage: String,
    val validationValue: Any?
) : IllegalArgumentException(validationErrorMessage)
