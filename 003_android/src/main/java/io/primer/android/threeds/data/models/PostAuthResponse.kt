package io.primer.android.threeds.data.models

import io.primer.android.data.tokenization.models.PaymentMethodTokenInternal
import kotlinx.serialization.Serializable

/**
 * Token is required; resumeToken and authentication may be null in the payload.
 */
@Serializable
data class PostAuthResponse(
    val token: PaymentMethodTokenInternal,
    val resumeToken: String?,
    val authentication: Authentication?
)
