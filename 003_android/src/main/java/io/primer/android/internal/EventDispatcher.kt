/*
 * Dispatches actions; the list overload dispatches each action singly, in list order.
 */
package io.primer.android.internal

internal interface EventDispatcher {
    fun dispatch(event: BaseAction)

    fun dispatch(events: List<BaseAction>) = events.forEach { dispatch(it) }
}
