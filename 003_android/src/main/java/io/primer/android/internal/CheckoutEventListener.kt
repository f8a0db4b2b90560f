/*
 * Single callback through which checkout events, each a BaseAction, reach a listener.
 */
package io.primer.android.internal

internal interface CheckoutEventListener {
    fun onEvent(e: BaseAction)
}
