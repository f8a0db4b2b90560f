package io.primer.android.internal

internal class ImageLoaderResolver(
    private val sdkComponent: SdkContainerProvider
) : () -> ImageLoader {
    override fun invoke(): ImageLoader {
        val name = ImageLoader::class.java.name
        val errors = ArrayList<String?>()
        val modules = RegistryIterators.iterate(sdkComponent.sdkContainer)
        var imageLoader: ImageLoader? = null
        // Ask each module in turn until one of them provides the loader.
        while (imageLoader == null && modules.hasNext()) {
            val module = modules.next() as DependencyModule
            imageLoader = try {
                when (val factory = module.map[BindingKey(name, ImageLoader::class)]) {
                    is Function0<*> -> factory() as ImageLoader
                    is Lazy<*> -> factory.value as ImageLoader
                    else -> error("Unregistered type ${ImageLoader::class}")
                }
            } catch (e: Exception) {
                errors.add(e.message)
                null
            }
        }
        // With no modules, or only failing ones, this throws. The chain lists the non-null
        // messages in module order.
        return imageLoader ?: error(
            "Unable to resolve type ${ImageLoader::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}
