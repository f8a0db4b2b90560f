/*
 * Describes one synchronous validation failure by name, field id and optional error and format
 * ids.
 */
package io.primer.android.internal

internal data class SyncValidationError constructor(
    val name: String,
    val errorId: Int? = null,
    val fieldId: Int,
    val errorFormatId: Int? = null
)
