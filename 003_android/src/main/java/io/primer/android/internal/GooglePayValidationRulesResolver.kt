package io.primer.android.internal

/**
 * Gives the payment screen the Google Pay [rules] to check.
 */
internal class GooglePayValidationRulesResolver(val rules: GooglePayValidationRules)
