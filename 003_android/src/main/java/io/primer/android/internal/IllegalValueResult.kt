/*
 * Validation result holding the offending key and value, plus a fallback value.
 */
package io.primer.android.internal

internal class IllegalValueResult(
    val illegalValueKey: ValidationKey,
    val illegalValue: Any?,
    val fallbackValue: Any?
) : BaseResult()
