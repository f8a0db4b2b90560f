/*
 * Checks that the client session holds a customer first name that is not blank; a missing session,
 * customer or name, or a name like "  ", yields a Failure with ILLEGAL_CUSTOMER_FIRST_NAME.
 */
package io.primer.android.internal

internal class CustomerFirstNameValidator : ResultMapper<IPay88ValidationData, ValidationResult> {
    override fun map(t: IPay88ValidationData): ValidationResult {
        return t.clientSession
            ?.customer
            ?.firstName
            ?.takeUnless { it.isNullOrBlank() }
            ?.let { MandateValidationSuccess }
            ?: Failure(
                IllegalValueException(ValidationErrorType.ILLEGAL_CUSTOMER_FIRST_NAME,
                    "Invalid customer first name: ${t.clientSession?.customer?.firstName}")
            )
    }
}
