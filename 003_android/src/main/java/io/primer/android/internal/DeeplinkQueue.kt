package io.primer.android.internal

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The checkout event listeners currently registered. Copy-on-write, so a listener may unregister
 * itself while an event is being dispatched.
 */
internal object DeeplinkQueue {
    @JvmField
    val listeners: MutableList<CheckoutEventListener> = CopyOnWriteArrayList()
}
