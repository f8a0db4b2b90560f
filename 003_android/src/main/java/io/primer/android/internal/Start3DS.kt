package io.primer.android.internal

import io.primer.android.threeds.ui.launcher.ThreeDsActivityLauncherParams

/**
 * A payment of [paymentMethodType] needs 3-D Secure, which the payment method's own screen opens
 * ([params] for ThreeDsActivity).
 */
internal class Start3DS(
    val paymentMethodType: String,
    val params: ThreeDsActivityLauncherParams
) : BaseAction(ActionType.START_3DS)
