/*
 * Optional payment and page details attached to analytics events; every field defaults to null, so
 * callers set only what applies.
 */
package io.primer.android.analytics.data.models

import io.primer.android.model.dto.PaymentMethodType
import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsContext(
    val paymentMethodType: PaymentMethodType? = null,
    val issuerId: String? = null,
    val paymentMethodId: String? = null,
    val url: String? = null
) : BaseAnalyticsProperties()
