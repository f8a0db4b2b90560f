package io.primer.android.internal

import io.primer.android.components.domain.error.PrimerInputValidationError

/**
 * The input validation errors of the raw data; an empty list when it is valid.
 */
internal class ValidationErrorResult(
    val errors: List<PrimerInputValidationError>,
) : BaseAction(ActionType.HUC_VALIDATION_ERROR, 0)
