/*
 * Bundles an id, a token and the resume decision handler as use-case parameters.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler

internal data class ResumeParams(
    val id: String,
    val token: String,
    val resumeHandler: PrimerResumeDecisionHandler
) : UseCaseParams
