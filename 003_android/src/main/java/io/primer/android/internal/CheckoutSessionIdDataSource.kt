package io.primer.android.internal

/**
 * The id of the current checkout session, sent with every request and every analytics event.
 */
internal interface CheckoutSessionIdDataSource {
    val checkoutSessionId: String
}
