package io.primer.android.internal

/*
 * Dispatches a [DefaultEvent] through the owner's event dispatcher.
 */

internal class EmitEventLambda(
    private val owner: ActionInteractor
) {
    /**
     * A new DefaultEvent instance is created for every call.
     */
    fun emitEvent() {
        owner.eventDispatcher.dispatch(DefaultEvent())
    }
}
