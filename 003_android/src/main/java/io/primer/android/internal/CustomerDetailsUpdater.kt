/*
 * Pushes a customer-details update only for the fields that differ from the current client
 * session. It first takes the first configuration emitted by configurationInteractor, with caching
 * enabled. It then compares the first name, last name and email with the session's customer. If
 * any differ, it runs actionInteractor and collects its flow to completion. Failures from either
 * step come back as Result.failure, and cancellation is rethrown.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.ActionUpdateCustomerDetailsParams
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import java.util.concurrent.CancellationException

internal class CustomerDetailsUpdater(
    private val configurationInteractor: ConfigurationInteractor,
    private val actionInteractor: ActionInteractor
) {
    suspend fun updateCustomerDetails(
        firstName: String?,
        lastName: String?,
        emailAddress: String?
    ): Result<Unit> {
        val configurationResult = try {
            Result.success(
                configurationInteractor(
                    ConfigurationParams(CachingEnabled)
                ).first()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        val paymentMethodConfig = configurationResult.getOrNull()
            ?: return Result.failure(configurationResult.exceptionOrNull() ?: error("Unreachable state"))

        return try {
            val customerDetails = paymentMethodConfig.clientSession.customer

            // With no customer in the session, each value is compared against null: "Ann" counts
            // as updated, and a null argument counts as unchanged.
            val firstNameUpdated = customerDetails?.firstName != firstName
            val lastNameUpdated = customerDetails?.lastName != lastName
            val emailUpdated = customerDetails?.emailAddress != emailAddress

            // When nothing differs, no action runs. Otherwise unchanged fields are sent as null,
            // so a new email alone yields params with only emailAddress set.
            if (!firstNameUpdated && !lastNameUpdated && !emailUpdated) {
                return Result.success(Unit)
            }

            // Updating user details (if needed)
            actionInteractor.execute(
                ActionUpdateCustomerDetailsParams(
                    firstName = if (firstNameUpdated) firstName else null,
                    lastName = if (lastNameUpdated) lastName else null,
                    emailAddress = if (emailUpdated) emailAddress else null
                )
            ).collect()
            // Success is returned only after collect() has drained the action's flow; an error
            // thrown there becomes a failure below.
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
