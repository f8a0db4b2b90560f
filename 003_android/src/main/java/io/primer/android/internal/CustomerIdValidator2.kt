package io.primer.android.internal

internal class CustomerIdValidator2 : ResultMapper<Any, ValidationResult> {

    override fun map(t: Any): ValidationResult {

        t as Pay88ValidationData

        val customerId = `t`.clientSession?.clientSession?.customerId
        val clientToken = `t`.clientToken.customerReference.takeUnless { it.isNullOrBlank() }

        // Fails only for a non-blank token reference paired with a blank session customerId; for
        // example, "abc" with "" fails.
        return if (clientToken != null && customerId.isNullOrBlank()) {
            ValidationFailure(
                ValidationError(
                    ValidationErrorType.ILLEGAL_CUSTOMER_ID,
                    customerId,
                    null
                )
            )
        } else {
            MandateValidationSuccess
        }
    }
}
