package io.primer.android.internal

/**
 * Hands each event to every registered listener, in registration order, on the calling thread.
 */
internal class PrimerEventDispatcher : EventDispatcher {
    override fun dispatch(event: BaseAction) {
        DeeplinkQueue.listeners.forEach { it.onEvent(event) }
    }
}
