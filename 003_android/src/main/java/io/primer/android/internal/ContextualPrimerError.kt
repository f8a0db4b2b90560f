/*
 * Error model holding a ThreeDsContext and optional code, exposing itself as the public
 * PrimerError.
 */
package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

internal class ContextualPrimerError(
    override val context: ThreeDsContext,
    override val errorCode: String?
) : PrimerErrorModel() {

    override val exposedError: PrimerError
        get() = this
}
