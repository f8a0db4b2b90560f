/*
 * An IllegalStateException whose message is supplied directly and which also carries a resolution
 * context.
 */
package io.primer.android.internal

class ResolutionContextException(
    override val message: String?,
    val context: ResolutionContext,
) : IllegalStateException()
