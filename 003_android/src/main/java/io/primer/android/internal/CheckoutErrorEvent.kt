package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError

/**
 * Checkout event carrying an error for the merchant's listener, with the integration (headless or
 * drop-in) whose listener it is meant for.
 */
internal class CheckoutErrorEvent(
    val error: PrimerError,
    val integrationType: SdkIntegrationType
) : BaseAction(ActionType.CHECKOUT_ERROR)
