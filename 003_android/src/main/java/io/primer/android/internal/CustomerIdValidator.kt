/*
 * Checks that the client session in the stored configuration has a non-blank customer id, and
 * returns success or a failure holding a VaultManagerInitException.
 */
package io.primer.android.internal

import io.primer.android.components.domain.exception.VaultManagerInitException

internal class CustomerIdValidator(
    private val configurationRepository: ConfigurationRepository
) : ResultMapper<Any, ValidationResult> {
    override fun map(t: Any): ValidationResult {
        // The argument is ignored. Any exception while reading the configuration is treated the
        // same as a missing or blank id.
        return runCatching {
            !configurationRepository.getConfiguration()
                .clientSession.customer?.customerId.isNullOrBlank()
        }.fold(
            onSuccess = { hasCustomerId ->
                if (hasCustomerId) MandateValidationSuccess else missingCustomerIdFailure()
            },
            onFailure = {
                missingCustomerIdFailure()
            }
        )
    }

    private fun missingCustomerIdFailure(): ValidationResult =
        Failure(
            VaultManagerInitException(
                message = "You must provide " +
                    "a `customer.customerId` in the client session"
            )
        )
}
