/*
 * Sealed set of extra ACH checkout steps: a mandate to accept or decline through suspend
 * callbacks, or a request for an ActivityResultRegistry.
 */
package io.primer.android.domain.payments.additionalInfo

import androidx.activity.result.ActivityResultRegistry

sealed interface AchAdditionalInfo : PrimerCheckoutAdditionalInfo {
    data class DisplayMandate(
        val onAcceptMandate: suspend () -> Unit,
        val onDeclineMandate: suspend () -> Unit
    ) : AchAdditionalInfo

    /**
     * Equality compares the stored function by reference.
     */
    @Suppress("DataClassShouldBeImmutable")
    data class ProvideActivityResultRegistry(val provide: (ActivityResultRegistry) -> Unit) :
        AchAdditionalInfo
}
