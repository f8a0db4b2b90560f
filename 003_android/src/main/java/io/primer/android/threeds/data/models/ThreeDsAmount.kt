/*
 * A serializable pair of amount and currency, either of which may be null.
 */
package io.primer.android.threeds.data.models

import kotlinx.serialization.Serializable

@Serializable
internal data class ThreeDsAmount(
    val amount: Int?,
    val currency: String?
)
