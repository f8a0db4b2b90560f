package io.primer.android.internal

internal class CustomerLastNameValidationRule : ResultMapper<Pay88ValidationData, ValidationResult> {
    override fun map(input: Pay88ValidationData): ValidationResult {
        val value = input.clientSession?.clientSession?.customer?.lastName
        return when {
            // Null, empty or whitespace-only names fail; a missing client session or customer also
            // yields null here.
            !value.isNullOrBlank() -> MandateValidationSuccess
            else ->
                Failure(
                    ValidationError(
                        errorType = ErrorType.ILLEGAL_CUSTOMER_LAST_NAME,
                        value = value,
                        field = null
                    )
                )
        }
    }
}
