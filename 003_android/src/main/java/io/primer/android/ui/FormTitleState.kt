/*
 * Holds a title resource, an optional description resource and a cancel behaviour that defaults to
 * CANCEL.
 */
package io.primer.android.ui

import androidx.annotation.StringRes

data class FormTitleState(
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int? = null,
    val cancelBehaviour: CancelBehaviour = CancelBehaviour.CANCEL,
) {
    enum class CancelBehaviour {
        CANCEL,
        EXIT,
    }
}
