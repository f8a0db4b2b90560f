/*
 * Checks whether the manager for a payment method type lists the requested category. It returns
 * MandateValidationSuccess if the category is listed. Otherwise it returns a ValidationFailure
 * wrapping UnsupportedPaymentMethodManagerException with the type and category.
 */
package io.primer.android.internal

import io.primer.android.components.domain.exception.UnsupportedPaymentMethodManagerException

internal class PaymentMethodCategoryValidator(
    private val paymentMethodManager: PaymentMethodDescriptorsRepositoryHolder
) : ResultMapper<CategoryRequest, ValidationResult> {

    override fun map(input: CategoryRequest):
            ValidationResult {
        // An exception thrown by getManager is not caught here and propagates to the caller.
        return if (paymentMethodManager.getManager(
                input.type
            ).paymentMethodManagerCategories.contains(input.category)
        ) {
            MandateValidationSuccess
        } else {
            ValidationFailure(
                UnsupportedPaymentMethodManagerException(
                    input.type,
                    input.category
                )
            )
        }
    }
}
