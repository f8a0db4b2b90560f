/*
 * Serializable model of a token status check result; success is null when absent.
 */
package io.primer.android.domain.token.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TokenCheckStatusResponse(
    val success: Boolean? = null
)
