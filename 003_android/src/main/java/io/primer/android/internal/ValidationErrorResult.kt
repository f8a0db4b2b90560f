package io.primer.android.internal

/**
 * The errors list may contain null entries.
 */
internal class ValidationErrorResult(
    val errors: List<HUCError?>,
) : BaseAction(ActionType.HUC_VALIDATION_ERROR, 0)
