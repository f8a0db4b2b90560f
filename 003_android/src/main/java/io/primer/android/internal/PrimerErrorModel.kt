package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import java.util.UUID

/**
 * Base of the SDK's own errors: each gets its own diagnostics id, and is itself what the host
 * app is shown unless a subclass exposes another error. [flags] is an extra marker some errors
 * pass; 0 when none is given.
 */
internal abstract class PrimerErrorModel(val flags: Int = 0) : PrimerError() {
    override val errorId: String = "sdk-internal-error"
    override val description: String = "An internal error occurred in the SDK."
    override val diagnosticsId: String = UUID.randomUUID().toString()
    override val recoverySuggestion: String? = null
    override val errorCode: String? = null
    override val exposedError: PrimerError
        get() = this
}
