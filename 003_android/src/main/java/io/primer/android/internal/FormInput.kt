/*
 * Immutable description of one form input field; its character set, maximum length, regex and
 * prefix may each be null.
 */
package io.primer.android.internal

import kotlin.text.Regex

internal data class FormInput(
    val formType: PhoneNumberFormatMode,
    val inputType: Int,
    val id: String,
    val hint: Int,
    val inputCharacters: String?,
    val maxInputLength: Int?,
    val regex: Regex?,
    val inputPrefix: PhoneCodeValue?
)
