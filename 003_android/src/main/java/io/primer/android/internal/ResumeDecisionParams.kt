/*
 * An action of type RESUME_SUCCESS_INTERNAL that carries a resume token and the handler that takes
 * the resume decision.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler

internal class ResumeDecisionParams(val resumeToken: String, val resumeHandler: PrimerResumeDecisionHandler): BaseAction(
    type = ActionType.RESUME_SUCCESS_INTERNAL
)
