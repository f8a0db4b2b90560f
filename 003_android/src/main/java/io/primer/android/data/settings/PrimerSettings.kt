package io.primer.android.data.settings

import io.primer.android.internal.SdkIntegrationType
import java.util.Locale

/**
 * Every parameter has a default, so PrimerSettings() gives automatic payment handling, the
 * device locale, the default theme and no client session caching.
 */
data class PrimerSettings(
    var paymentHandling: PrimerPaymentHandling = PrimerPaymentHandling.AUTO,
    var locale: Locale = Locale.getDefault(),
    var paymentMethodOptions: PrimerPaymentMethodOptions = PrimerPaymentMethodOptions(),
    var uiOptions: PrimerUIOptions = PrimerUIOptions(),
    var clientSessionCachingEnabled: Boolean = false
) {

    /**
     * Set by the headless checkout when it starts; it stays false for drop-in. Not part of
     * equality or copy.
     */
    internal var fromHUC: Boolean = false

    /**
     * Read on every access, so it follows later changes to fromHUC.
     */
    internal val sdkIntegrationType: SdkIntegrationType
        get() = if (fromHUC) SdkIntegrationType.HUC else SdkIntegrationType.DROP_IN

    /**
     * The same object as paymentMethodOptions.
     */
    internal val options: PrimerPaymentMethodOptions
        get() = paymentMethodOptions
}
