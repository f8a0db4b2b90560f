package io.primer.android.internal

/**
 * The set of rules checked before Google Pay is offered. It holds no rule yet, so the check it
 * stands for always passes.
 */
internal class GooglePayValidationRules
