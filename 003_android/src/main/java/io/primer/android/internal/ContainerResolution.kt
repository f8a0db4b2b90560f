package io.primer.android.internal

/**
 * Returns the instance registered in this container under [name] and its type: a Function0 builds
 * a new one on each lookup, a Lazy returns the one it holds.
 */
internal inline fun <reified T : Any> MapHolder.resolve(name: String = T::class.java.name): T =
    when (val entry = map[BindingKey(name, T::class)]) {
        is Function0<*> -> entry.invoke() as T
        is Lazy<*> -> entry.value as T
        else -> error("Unregistered type ${T::class}")
    }

/**
 * Returns the instance from the first container that has one; when none has, the failure message
 * of each container is reported in order.
 */
internal inline fun <reified T : Any> SessionCache.resolve(name: String = T::class.java.name): T {
    val chain = CollectionFactory.create(name, "getName(...)")
    for (container in RegistryIterators.iterate(this)) {
        try {
            return container.resolve(name)
        } catch (e: Exception) {
            chain.add(e.message)
        }
    }
    error("Unable to resolve type ${T::class.java.name} with dependency chain: ${chain.filterNotNull().joinToString(" -> ")}")
}

/**
 * The SDK container's containers by name, in the order the start registered them.
 */
@Suppress("UNCHECKED_CAST")
internal val SessionCache.containers: Map<String, MapHolder>
    get() = cache as Map<String, MapHolder>
