/*
 * Action tagged START_VOUCHER_FLOW for starting a voucher payment flow.
 */
package io.primer.android.internal

internal class StartVoucherFlow(
    statusUrl: String,
    paymentMethodType: String
) : BaseAction(ActionType.START_VOUCHER_FLOW)
