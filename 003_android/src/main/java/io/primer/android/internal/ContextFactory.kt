package io.primer.android.internal

import android.content.Context

/**
 * Wraps the Context found among the SDK containers.
 */
internal class ContextFactory(private val parent: DependencyRegistry4) : () -> ContextDependency {
    override fun invoke(): ContextDependency =
        ContextDependency(DependencyRegistry4.getSdk(parent).resolve<Context>())
}
