package io.primer.android.internal

/**
 * An event of the payment screen's view model (the Google Pay sheet's [OnTokenizeStart] among them).
 */
abstract class PaymentEvent
