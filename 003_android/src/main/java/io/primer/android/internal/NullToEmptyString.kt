/*
 * Reads a TextEntry's text, giving an empty string when it is null.
 */
package io.primer.android.internal

object NullToEmptyString : (TextEntry) -> String {

    override fun invoke(entry: TextEntry): String = entry.text ?: ""
}
