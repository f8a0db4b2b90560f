/*
 * Abstract error contract: subclasses supply identifiers, description, an optional recovery hint
 * and code, and an internal exposed error, while analytics context defaults to null.
 */
package io.primer.android.domain.error.models

import io.primer.android.internal.AnalyticsContext

abstract class PrimerError {
    abstract val errorId: String
    abstract val description: String
    abstract val diagnosticsId: String
    abstract val recoverySuggestion: String?
    internal abstract val exposedError: PrimerError
    abstract val errorCode: String?
    internal open val context: AnalyticsContext? = null
}
