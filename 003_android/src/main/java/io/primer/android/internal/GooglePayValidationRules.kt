package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

/** The values of the session that Google Pay's payment sheet cannot be shown without. */
internal enum class GooglePayValidationKey : ValidationKey {
    AMOUNT,
    CURRENCY,
}

/**
 * The set of rules a session must pass before Google Pay's payment sheet is shown: the session's
 * amount and its currency, which make the sheet's total.
 */
internal class GooglePayValidationRules {
    fun resolve(): List<ResultMapper<PrimerSettings, ValidationResult>> = listOf(
        ResultMapper { rule(it.currentAmount != null, GooglePayValidationKey.AMOUNT) },
        ResultMapper { rule(!it.order.currencyCode.isNullOrBlank(), GooglePayValidationKey.CURRENCY) },
    )

    private fun rule(valid: Boolean, key: GooglePayValidationKey): ValidationResult =
        if (valid) MandateValidationSuccess else Failure(IllegalValueException(key, "Required value for $key was null."))
}
