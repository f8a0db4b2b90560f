package io.primer.android.internal

/**
 * Needs no lookups: [SuspendableAction] has no inputs.
 */
internal class ThreeDsFactory(parent: StripeAchDependencyModule) : () -> SuspendableAction {
    override fun invoke(): SuspendableAction = SuspendableAction()
}
