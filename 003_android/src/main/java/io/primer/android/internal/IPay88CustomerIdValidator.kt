/*
 * Checks iPay88 data: when the client token has a non-blank customer reference, the session
 * customer id must also be non-blank, or the check fails with ILLEGAL_CUSTOMER_ID.
 */
package io.primer.android.internal

internal class IPay88CustomerIdValidator : ResultMapper<Any, ValidationResult> {

    override fun map(t: Any): ValidationResult {

        // This is an unchecked cast, so any other input type throws ClassCastException.
        t as IPay88ValidationData

        val customerId = `t`.clientSession?.customerId
        val clientToken = `t`.clientToken.customerReference.takeUnless { it.isNullOrBlank() }

        return if (clientToken != null && customerId.isNullOrBlank()) {
            Failure(
                IllegalValueException(
                    ValidationErrorType.ILLEGAL_CUSTOMER_ID,
                    "Invalid customer id: $customerId"
                )
            )
        } else {
            MandateValidationSuccess
        }
    }
}
