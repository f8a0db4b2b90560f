package io.primer.android.internal

/**
 * Reaches the SDK container that the start built.
 */
interface SdkContainerProvider {
    val sdkContainer: SessionCache
        get() = DependencyRegistry.container ?: error("The SDK has not been started")
}
