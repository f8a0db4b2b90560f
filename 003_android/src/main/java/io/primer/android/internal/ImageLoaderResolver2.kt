/*
 * Finds the NetworkClientHolder binding across a chain of injection containers and returns the
 * first holder that resolves. Each container's map is queried by the type's binding key. A factory
 * function is invoked, a Lazy is read, and anything else counts as unregistered. Error messages
 * from failing containers are collected. If no container yields a holder, the messages are joined
 * with arrows into the thrown IllegalStateException.
 */
package io.primer.android.internal

internal class ImageLoaderResolver(private val container: SdkContainerProvider) : () -> NetworkClientHolder {
    override fun invoke(): NetworkClientHolder {
        var result: NetworkClientHolder? = null
        val dependencyChain =
            CollectionFactory.create(NetworkClientHolder::class.java.name, "getName(...)")
        val iterator =
            RegistryIterators.iterate(
                container.sdkContainer
            )
        // Iterate over each container in chain
        while (iterator.hasNext()) {
            val injectPipeline =
                iterator.next()
            try {
                // try to load a valid provider of type
                val binding = injectPipeline.map[
                    BindingKey(
                        NetworkClientHolder::class.java.name,
                        NetworkClientHolder::class
                    )
                ]
                result = when (binding) {
                    is Function0<*> -> binding.invoke() as NetworkClientHolder
                    is Lazy<*> -> binding.value as NetworkClientHolder
                    else -> error("Unregistered type ${NetworkClientHolder::class}")
                }
            } catch (e: Exception) {
                // if exception was thrown add it to the chain
                dependencyChain.add(e.message)
            }
            // A failing container leaves result null, so the loop moves on to the next container.
            if (result != null) {
                return result
            }
        }
        throw IllegalStateException(
            "Unable to resolve type ${NetworkClientHolder::class.java.name} with dependency chain:" +
                " ${dependencyChain.filterNotNull().joinToString(" -> ")}"
        )
    }
}
