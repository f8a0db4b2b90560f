/*
 * Holds the resume token carried by each emitted polling status.
 */
package io.primer.android.payments.core.status.domain.model

internal data class AsyncStatus(
    val resumeToken: String
)
