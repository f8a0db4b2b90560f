package io.primer.android.internal

/**
 * The availability checkers of the payment methods, as handed to the descriptor mapping. No
 * caller reads a member of it.
 */
interface PaymentMethodCheckerList
