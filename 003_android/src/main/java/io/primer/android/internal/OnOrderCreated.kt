/*
 * PaypalEvent carrying the created order's id and its approval, success and cancel URLs.
 */
package io.primer.android.internal

data class OnOrderCreated(
    val approvalUrl: String,
    val id: String,
    val successUrl: String,
    val cancelUrl: String,
) : PaypalEvent()
