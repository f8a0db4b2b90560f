package io.primer.android.internal

import android.content.Context

/**
 * Wraps the Context found among the SDK containers.
 */
internal class ContextFactory(private val parent: StripeAchDependencyModule) : () -> ContextDependency {
    override fun invoke(): ContextDependency =
        ContextDependency(StripeAchDependencyModule.getSdk(parent).resolve<Context>())
}
