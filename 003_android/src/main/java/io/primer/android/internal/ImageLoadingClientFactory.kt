/*
 * Builds image loader dependencies on every invocation by resolving a named OkHttpClient, a
 * Context and a timer event provider from the module's registry scopes. The Context is used to
 * create a new image loading client, and all three values are returned together.
 */
package io.primer.android.internal

import android.content.Context
import okhttp3.OkHttpClient

internal class ImageLoadingClientFactory(
    private val module: ImageService
) : () -> ImageLoaderDependencies {

    override fun invoke(): ImageLoaderDependencies {
        // This key uses the given name instead of the class name, so only an OkHttpClient bound
        // under that name matches.
        val imageLoadingClient = resolve<OkHttpClient>(name = "IMAGE_LOADING_CLIENT")
        val imageLoader = ImageLoadingClient(
            resolve<Context>()
        )
        val analyticsTimerProvider = resolve<TimerEventProvider>()
        return ImageLoaderDependencies(
            imageLoadingClient,
            imageLoader,
            analyticsTimerProvider
        )
    }

    // Returns the first factory or lazy value registered under the key in the container's scopes;
    // each failure message is collected into the dependency chain reported when nothing resolves.
    private inline fun <reified T : Any> resolve(name: String = T::class.java.name): T {
        // A scope with no binding throws the same message each time, and this ordered set keeps it
        // only once, in visiting order.
        val dependencyChain = LinkedHashSet<String?>()
        for (scope in RegistryIterators.iterate(module.sdk)) {
            try {
                val registered = scope.map[BindingKey(name, T::class)]
                return when (registered) {
                    is Function0<*> -> registered.invoke() as T
                    is Lazy<*> -> registered.value as T
                    else -> error("Unregistered type ${T::class}")
                }
            } catch (e: Exception) {
                dependencyChain.add(e.message)
            }
        }
        error(
            "Unable to resolve type ${T::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}
