/*
 * Input for a validation use case, where both input and regex may be null.
 */
package io.primer.android.internal

data class FormValidationParam(
    val input: CharSequence?,
    val formType: PhoneNumberFormatMode,
    val regex: Regex?,
) : UseCaseParams
