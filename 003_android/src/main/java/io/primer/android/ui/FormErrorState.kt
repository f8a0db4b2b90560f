/*
 * Carries one Android string resource id that labels a form error.
 */
package io.primer.android.ui

import androidx.annotation.StringRes

data class FormErrorState(
    @StringRes val labelId: Int,
)
