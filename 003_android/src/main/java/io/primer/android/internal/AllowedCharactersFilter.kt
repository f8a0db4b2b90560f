/*
 * Rejects a whole text edit if any inserted character is missing from allowedCharacters, acting as
 * an Android InputFilter.
 */
package io.primer.android.internal

import android.text.InputFilter
import android.text.Spanned

internal class AllowedCharactersFilter(private val allowedCharacters: String) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val original = dest?.subSequence(dstart, dend)

        for (i in start until end) {
            if (source != null && !allowedCharacters.contains(source[i].toString())) {
                // Returning the replaced part of dest keeps the old text. With digits allowed,
                // pasting "12a" drops all three characters, not only the "a".
                return original
            }
        }
        // Null tells Android to accept the edit unchanged.
        return null
    }
}
