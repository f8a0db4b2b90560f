package io.primer.android.components.domain.error

/**
 * A rule that collected data breaks: its id (e.g. invalid-phone-number) and what is wrong.
 */
data class PrimerValidationError(val errorId: String, val description: String)
