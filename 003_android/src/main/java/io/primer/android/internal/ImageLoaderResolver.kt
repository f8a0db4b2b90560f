/*
 * Resolves a NetworkClientHolder by iterating the SDK container's modules in order. It takes the
 * first binding stored under that class's name and class, calling it if it is a factory function
 * or reading its value if it is a Lazy. Each module that throws adds its message to a list. If no
 * module yields a holder, the call throws with the non-null messages joined by " -> ".
 */
package io.primer.android.internal

internal class ImageLoaderResolver(
    private val sdkComponent: SdkContainerProvider
) : () -> NetworkClientHolder {
    override fun invoke(): NetworkClientHolder {
        val name = NetworkClientHolder::class.java.name
        val errors = ArrayList<String?>()
        val modules = RegistryIterators.iterate(sdkComponent.sdkContainer)
        var imageLoader: NetworkClientHolder? = null
        // Ask each module in turn until one of them provides the loader.
        while (imageLoader == null && modules.hasNext()) {
            // The MapHolder cast is outside the try, so a module of another type aborts the search
            // with a ClassCastException.
            val module = modules.next() as MapHolder
            imageLoader = try {
                when (val factory = module.map[BindingKey(name, NetworkClientHolder::class)]) {
                    is Function0<*> -> factory() as NetworkClientHolder
                    is Lazy<*> -> factory.value as NetworkClientHolder
                    else -> error("Unregistered type ${NetworkClientHolder::class}")
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
        }
        return imageLoader ?: error(
            "Unable to resolve type ${NetworkClientHolder::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}
