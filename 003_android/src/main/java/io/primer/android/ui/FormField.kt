/*
 * Describes one form input: its key, label resource, input kind, and whether it is required or
 * auto-focused.
 */
package io.primer.android.ui

import androidx.annotation.StringRes

data class FormField(
    val name: String,
    @StringRes val labelId: Int,
    val inputType: Type,
    val required: Boolean = true,
    val autoFocus: Boolean = false,
    val minLength: Int = 0,
    val maxLength: Int = Int.MAX_VALUE,
    val minWordCount: Int = 0,
) {
    enum class Type {
        TEXT,
        POSTAL_ADDRESS,
        PERSON_NAME,
        EMAIL,
        COUNTRY_CODE,
    }
}
