/*
 * Use case parameters holding a single String id; data class equality compares only that id.
 */
package io.primer.android.internal

internal data class VaultDeleteParams(
    val id: String
) : UseCaseParams
