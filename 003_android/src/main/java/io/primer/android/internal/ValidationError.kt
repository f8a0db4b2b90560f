package io.primer.android.internal

/**
 * The error form of [ValidationException]; the failure's name is the error id.
 */
internal class ValidationError(
    val validationError: String,
    val validationErrorMessage: String,
    val validationValue: Any?
) : PrimerErrorModel() {
    override val errorId: String = validationError
    override val description: String = "Validation failed: $validationErrorMessage"
    override val recoverySuggestion: String = "Correct the rejected value and try again."
}
