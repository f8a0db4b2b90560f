/*
 * A RESUME_SUCCESS action that carries the resume token and the decision handler.
 */
package io.primer.android.internal

import io.primer.android.completion.PrimerResumeDecisionHandler

internal class ResumeEvent(
    val resumeToken: String,
    val resumeHandler: PrimerResumeDecisionHandler
) : BaseAction(ActionType.RESUME_SUCCESS)
