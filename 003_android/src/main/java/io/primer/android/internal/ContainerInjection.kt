package io.primer.android.internal

/**
 * Delegate form of [SessionCache.resolve]: the type is looked up in the SDK container on the
 * first read, and that instance is kept for later reads.
 */
internal inline fun <reified T : Any> SdkContainerProvider.inject(name: String = T::class.java.name): Lazy<T> =
    lazy { sdkContainer.resolve(name) }
