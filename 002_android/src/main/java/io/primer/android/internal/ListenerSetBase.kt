/*
 * Holds a set of state listeners and broadcasts states to them. It calls onActivated and
 * onDeactivated as the set turns non-empty or empty.
 */
package io.primer.android.internal

import java.util.LinkedHashSet

abstract class ListenerSetBase : StateObservable {

    /**
     * LinkedHashSet keeps listeners unique and notifies them in registration order.
     */
    val listeners: MutableSet<StateListener> = LinkedHashSet()
    /**
     * Tracks whether onActivated ran without a matching onDeactivated.
     */
    var isActive: Boolean = false

    fun notifyState(state: ObservableState) {
        for (listener in listeners) {
            listener.onStateChanged(state)
        }
    }

    abstract fun onActivated()

    abstract fun onDeactivated()

    // Activates once the first listener arrives and deactivates when the last one leaves.
    fun updateActivation() {
        if (!isActive && listeners.isNotEmpty()) {
            onActivated()
            isActive = true
        } else if (isActive && listeners.isEmpty()) {
            onDeactivated()
            isActive = false
        }
    }
}
