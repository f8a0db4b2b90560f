package io.primer.android.internal

/**
 * The action handler comes from this module itself, the event dispatcher from the first SDK
 * container that has one.
 */
internal class ActionInteractorResolver(
    private val parent: CoreDependencyModule
) : () -> ActionInteractor {
    override fun invoke(): ActionInteractor = ActionInteractor(
        parent.resolve<ConfigHolder>(),
        parent.sdk.resolve<EventDispatcher>()
    )
}
