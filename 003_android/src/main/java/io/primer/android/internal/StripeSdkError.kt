/*
 * An error model carrying a single message string, as a PrimerErrorModel subtype.
 */
package io.primer.android.internal

internal data class StripeSdkError(val message: String) : PrimerErrorModel()
