package io.primer.android.internal

internal class CustomerFirstNameValidator : ResultMapper<Pay88ValidationData, MandateValidationResult> {
    override fun map(t: Pay88ValidationData): MandateValidationResult {
        // A missing or blank first name at any level fails, and the error carries the raw value,
        // which may be null.
        return t.clientSession
            ?.clientSession
            ?.customer
            ?.firstName
            ?.takeUnless { it.isNullOrBlank() }
            ?.let { MandateValidationSuccess }
            ?: MandateValidationFailure(
                ValidationError(ValidationErrorCode.ILLEGAL_CUSTOMER_FIRST_NAME,
                    t.clientSession?.clientSession?.customer?.firstName,
                    null)
            )
    }
}
