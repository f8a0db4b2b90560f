/*
 * Declares an empty module-internal singleton object with no members or behavior.
 */
package io.primer.android.klarna

internal object Placeholder
