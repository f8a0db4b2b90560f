/*
 * Declares a regex matching every non-digit character, for input sanitising.
 */
package io.primer.android.ui

internal val INVALID_CHARACTER = "[^0-9]".toRegex()
