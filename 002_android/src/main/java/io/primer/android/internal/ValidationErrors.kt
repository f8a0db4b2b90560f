/*
 * Checkout event with code 29 that carries a list of validation errors.
 */
package io.primer.android.internal

class ValidationErrors(val errors: List<Any>) : CheckoutEvent(29)
