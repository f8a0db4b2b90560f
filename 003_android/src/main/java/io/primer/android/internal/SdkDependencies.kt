/*
 * Groups the SDK configuration, a ResolvedDependencies instance and an event dispatcher so they
 * travel together.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

internal class SdkDependencies(
    val config: PrimerConfig,
    val resumeHandlerFactory: ResolvedDependencies,
    val eventDispatcher: EventDispatcher
)
