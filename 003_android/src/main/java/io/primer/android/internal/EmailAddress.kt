/*
 * Wraps a string as an EmailValue, equal by its text.
 */
package io.primer.android.internal

data class EmailAddress(override val value: String) : EmailValue
