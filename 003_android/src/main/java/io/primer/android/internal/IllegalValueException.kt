/*
 * Argument error that also carries the ValidationKey of the rejected value.
 */
package io.primer.android.internal

internal data class IllegalValueException(
    val key: ValidationKey,
    override val message: String?
) : IllegalArgumentException(message)
