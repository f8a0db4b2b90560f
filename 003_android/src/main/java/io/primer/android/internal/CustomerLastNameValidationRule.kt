/*
 * Passes only when the client session holds a customer last name that is not blank. A missing
 * session, customer or name counts as blank, so a null name fails with the message "Invalid
 * customer last name: null".
 */
package io.primer.android.internal

internal class CustomerLastNameValidationRule : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(input: IPay88ValidationData): ValidationResult {
        val value = input.clientSession?.customer?.lastName
        return when {
            !value.isNullOrBlank() -> MandateValidationSuccess
            else ->
                Failure(
                    IllegalValueException(
                        key = ValidationErrorType.ILLEGAL_CUSTOMER_LAST_NAME,
                        message = "Invalid customer last name: $value"
                    )
                )
        }
    }
}
