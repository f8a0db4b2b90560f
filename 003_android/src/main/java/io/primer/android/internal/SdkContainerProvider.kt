package io.primer.android.internal

/**
 * A container that can reach the SDK container it is registered in.
 */
interface SdkContainerProvider {
    val sdkContainer: SessionCache
        get() = checkNotNull(DependencyRegistry.container)
}
