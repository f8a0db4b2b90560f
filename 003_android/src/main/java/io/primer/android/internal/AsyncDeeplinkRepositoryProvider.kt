/*
 * Resolves an AsyncPaymentMethodDeeplinkRepository by searching, in iteration order, the
 * containers that RegistryIterators yields for the SDK container, and returns the first one any of
 * them supplies. Each container's map is looked up by a BindingKey of the class name and type: a
 * Function0 binding is invoked and a Lazy binding is read. Each failed lookup adds its exception
 * message to a chain, and that chain becomes the error thrown if the search runs out.
 */
package io.primer.android.internal

internal class AsyncDeeplinkRepositoryProvider(private val sdkInstance: SdkInstance) :
    () -> AsyncPaymentMethodDeeplinkRepository {
    override fun invoke(): AsyncPaymentMethodDeeplinkRepository {
        val sdkContainer = sdkInstance.sdkContainer
        val repositoryName = AsyncPaymentMethodDeeplinkRepository::class.java.name
        val dependencyChain = CollectionFactory.create(repositoryName, "getName(...)")
        val containers = RegistryIterators.iterate(sdkContainer)
        var repository: AsyncPaymentMethodDeeplinkRepository?
        // Ask each registered container in turn until one provides the dependency
        do {
            if (!containers.hasNext()) {
                repository = null
                break
            }
            val candidate = containers.next() as MapHolder
            repository = try {
                when (
                    val provider = candidate.map[
                        BindingKey(repositoryName, AsyncPaymentMethodDeeplinkRepository::class)
                    ]
                ) {
                    is Function0<*> -> provider() as AsyncPaymentMethodDeeplinkRepository
                    is Lazy<*> -> provider.value as AsyncPaymentMethodDeeplinkRepository
                    else -> throw IllegalStateException(
                        "Unregistered type ${AsyncPaymentMethodDeeplinkRepository::class}"
                    )
                }
            } catch (e: Exception) {
                // Catching here lets the loop move on to the next container; null messages are
                // kept but dropped later by filterNotNull.
                dependencyChain.add(e.message)
                null
            }
        } while (repository == null)
        if (repository == null) {
            throw IllegalStateException(
                "Unable to resolve type ${AsyncPaymentMethodDeeplinkRepository::class.java.name} " +
                    "with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> ")
            )
        }
        return repository
    }
}
