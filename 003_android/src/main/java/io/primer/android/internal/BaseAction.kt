package io.primer.android.internal

/**
 * A checkout event, dispatched by the [EventDispatcher] to every [CheckoutEventListener].
 * [flags] is an extra marker some events pass; 0 when none is given.
 */
internal abstract class BaseAction(
    val type: ActionType,
    val flags: Int = 0
)
