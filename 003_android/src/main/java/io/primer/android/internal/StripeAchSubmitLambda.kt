/*
 * Runs one submit of ACH user details. It sends an analytics event, validates the fields on the
 * first submit only, updates the customer details, emits a submit event and then lets the result
 * handler finish. Each step runs only if the previous one succeeded, and failures are carried as
 * Result values, while cancellation is always rethrown. Any final failure is reported from the
 * component's view-model scope.
 */
package io.primer.android.internal

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Suppress("TooGenericExceptionCaught")
internal class StripeAchSubmitLambda(private val component: StripeAchUserDetailsComponent) {

    suspend operator fun invoke() {
        component.analytics.sendEvent(
            "StripeAchUserDetailsComponent.submit()",
            "STRIPE_ACH",
            emptyMap()
        )
        when {
            component.hasSubmitted.not() -> {
                // all three fields are checked, without short-circuiting
                component.run {
                    (
                        checkRequest(EligibilityCheckRequest(eligibilityData)) and
                            checkRequest(OtpCheckRequest(otpData)) and
                            checkRequest(EmailAddress(email))
                        ).also {
                        // These flags are set even when validation fails, so later submits skip
                        // validation and go straight to the update.
                        flags["had_first_submission"] = true
                        hasSubmitted = true
                        if (it.not()) return
                    }
                }
            }
        }

        // Building the payload can throw, and runCatching keeps that error as the failure carried
        // forward.
        val payloadResult = runCatching { AchSubmitPayload(component) }
        val updateResult = payloadResult.getOrNull()?.let { payload ->
            try {
                Result.success(
                    component.customerDetailsUpdater
                        .updateCustomerDetails(payload.firstName, payload.lastName, payload.emailAddress)
                        .getOrThrow()
                )
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it is not turned into a failed update.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } ?: Result.failure(payloadResult.exceptionOrNull() ?: error("Unreachable state"))

        // The submit event fires after a successful update and before the result handler runs.
        updateResult.onSuccess { component.events.emit(SubmitEvent) }

        val submitStatus = updateResult.getOrNull()?.let {
            try {
                Result.success(
                    component.submitResultHandler.handle()
                        .run {
                            // on failure, we raise an exception in the outer chain
                            exceptionOrNull()?.let { throw AchSubmitException(it) }
                            getOrThrow()
                        }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        } ?: Result.failure(updateResult.exceptionOrNull() ?: error("Unreachable state"))

        submitStatus.exceptionOrNull()?.let {
            // Reporting is launched separately, so this call does not suspend while it runs.
            component.viewModelScope.launch {
                component.report(AchErrorReport(it))
            }
        }
    }
}
