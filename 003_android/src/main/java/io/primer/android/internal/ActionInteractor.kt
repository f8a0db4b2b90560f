package io.primer.android.internal

/**
 * Runs client-session actions through the core module's [actionUpdateHandler] and tells the
 * [eventDispatcher] about them.
 */
internal class ActionInteractor(
    val actionUpdateHandler: ConfigHolder,
    val eventDispatcher: EventDispatcher
)
