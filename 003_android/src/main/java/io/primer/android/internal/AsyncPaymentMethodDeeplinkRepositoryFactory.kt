/*
 * Creates an AsyncPaymentMethodDeeplinkRepository on request. It looks up the repository's binding
 * in each container yielded from the owner's SDK container and stops at the first lookup that
 * succeeds. If no container yields one, it throws with the failure messages it recorded.
 */
package io.primer.android.internal

internal class AsyncPaymentMethodDeeplinkRepositoryFactory(
    private val owner: SdkContainerProvider
) : () -> AsyncPaymentMethodDeeplinkRepository {
    override fun invoke(): AsyncPaymentMethodDeeplinkRepository {
        // Tries each SDK container in turn and keeps the failures for the error message.
        val sdkContainer = owner.sdkContainer
        val repositoryName = AsyncPaymentMethodDeeplinkRepository::class.java.name
        val errors = ErrorLists.create(repositoryName, "getName(...)")
        val containers = RegistryIterators.iterate(sdkContainer)
        var repository: AsyncPaymentMethodDeeplinkRepository? = null
        while (repository == null && containers.hasNext()) {
            val scope = containers.next() as DiContainer
            repository = try {
                val registered =
                    scope.map[BindingKey(repositoryName, AsyncPaymentMethodDeeplinkRepository::class)]
                // A Function0 binding is invoked on every call and gives whatever it returns. A
                // Lazy binding gives its single cached value. Anything else, including a missing
                // key read as null, throws IllegalStateException.
                when (registered) {
                    is Function0<*> -> registered.invoke()
                    is Lazy<*> -> registered.value
                    else -> error("Unregistered type ${AsyncPaymentMethodDeeplinkRepository::class}")
                } as AsyncPaymentMethodDeeplinkRepository
            } catch (e: Exception) {
                // A failure in one container is recorded and swallowed so the search can move on.
                // Null messages are dropped when the final error text is joined.
                errors.add(e.message)
                null
            }
        }
        return repository ?: error(
            "Unable to resolve type ${AsyncPaymentMethodDeeplinkRepository::class.java.name} with dependency chain: " +
                errors.filterNotNull().joinToString(" -> ")
        )
    }
}
