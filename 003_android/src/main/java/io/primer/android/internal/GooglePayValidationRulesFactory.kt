package io.primer.android.internal

/**
 * Needs no lookups; each call returns a new rule set.
 */
internal object GooglePayValidationRulesFactory : () -> GooglePayValidationRules {
    override fun invoke(): GooglePayValidationRules = GooglePayValidationRules()
}
