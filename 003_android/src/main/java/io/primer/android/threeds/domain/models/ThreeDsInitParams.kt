/*
 * Holds the input to ThreeDsInteractor.initialize: a sanity-check flag and a locale.
 */
package io.primer.android.threeds.domain.models

import java.util.Locale

data class ThreeDsInitParams(
    val is3DSSanityCheckEnabled: Boolean,
    val locale: Locale
)
