/*
 * HTTP error for server responses: status 500 with apiError "x" gives description "Server error
 * [500] Response: x".
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

import java.util.UUID

internal class ServerError(val statusCode: Int, diagnosticsId: String?, apiError: String) :
    HttpError() {
    override val description: String = "Server error [$statusCode] Response: $apiError"
    /**
     * A null diagnosticsId is replaced by a random UUID.
     */
    override val diagnosticsId: String = diagnosticsId ?: UUID.randomUUID().toString()
    /**
     * Uses the resolved property, not the nullable parameter, so the exposed error carries the
     * same id.
     */
    override val exposedError: PrimerError = ServerApiError(apiError, this.diagnosticsId)
}
