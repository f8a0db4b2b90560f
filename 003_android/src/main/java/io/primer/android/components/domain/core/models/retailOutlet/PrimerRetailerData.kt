package io.primer.android.components.domain.core.models.retailOutlet

import io.primer.android.components.domain.core.models.PrimerRawData

/**
 * The retail outlet the buyer chose to pay at (XENDIT_RETAIL_OUTLETS): the [id] of one of the outlets that the
 * raw-data manager's configure listed.
 */
data class PrimerRetailerData(
    val id: String
) : PrimerRawData
