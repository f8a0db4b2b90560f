package io.primer.android.data.settings

import io.primer.android.internal.CustomerDataResponse
import io.primer.android.internal.OrderDataResponse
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
     * The client session's order and customer, copied in whenever a configuration is loaded. Not
     * part of equality or copy.
     */
    internal var order: OrderDataResponse = OrderDataResponse()

    internal var customer: CustomerDataResponse = CustomerDataResponse()

    /**
     * The amount to pay in minor units: the session's merchant amount when it sets one, the order
     * total otherwise; null when neither is known.
     */
    internal val currentAmount: Int?
        get() = order.merchantAmount ?: order.totalOrderAmount

    /**
     * The same object as paymentMethodOptions.
     */
    internal val options: PrimerPaymentMethodOptions
        get() = paymentMethodOptions
}
