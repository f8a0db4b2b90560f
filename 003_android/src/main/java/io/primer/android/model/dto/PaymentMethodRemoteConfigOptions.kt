/*
 * Serializable holder of optional payment-method settings; each field decodes to null when missing
 * from the input.
 */
package io.primer.android.model.dto

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class PaymentMethodRemoteConfigOptions(
    val merchantId: String? = null,
    val merchantAccountId: String? = null,
    val threeDSecureEnabled: Boolean? = null
)
