/*
 * Reports newly appearing card and billing address validation errors to analytics. The two error
 * flows are combined, and each emission's union is compared with the previous one, so only new
 * errors produce a warning event. The function suspends while collecting until its coroutine is
 * cancelled or the flows finish.
 */
package io.primer.android.ui.fragments

import io.primer.android.analytics.data.models.MessageType
import io.primer.android.analytics.data.models.Severity
import io.primer.android.analytics.domain.models.ErrorContextParams
import io.primer.android.analytics.domain.models.MessageAnalyticsParams
import io.primer.android.model.SyncValidationError
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

private suspend fun CardFormFragment.logValidationErrors() {
    var lastValidationErrors = emptySet<SyncValidationError>()

    combine(
        cardViewModel.cardValidationErrors,
        cardViewModel.billingAddressValidationErrors,
    ) { cardValidationErrors, billingAddressValidationErrors ->
        val validationErrors = cardValidationErrors + billingAddressValidationErrors
        // The difference keeps only fresh errors. If the previous set is {A, B} and the current
        // one is {B, C}, only C is logged. An error that clears and later returns is logged again.
        val validationErrorsDiff = validationErrors - lastValidationErrors
        lastValidationErrors = validationErrors.toSet()

        validationErrorsDiff.forEach { validationError ->
            primerViewModel.addAnalyticsEvent(
                MessageAnalyticsParams(
                    messageType = MessageType.VALIDATION_FAILED,
                    message = validationError.inputElementType.name,
                    severity = Severity.WARN,
                    errorContext =
                        ErrorContextParams(
                            errorId = validationError.errorId,
                        ),
                ),
            )
        }
    }.collect()
}
