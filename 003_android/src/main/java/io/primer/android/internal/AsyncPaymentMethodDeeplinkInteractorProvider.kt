/*
 * Resolves an AsyncPaymentMethodDeeplinkInteractor by finding its repository in the owning
 * module's container, and serves as a no-argument factory function. invoke delegates to resolve.
 * resolve walks the container's registries in order and looks up the binding keyed by the
 * repository class name and type. It accepts that binding whether it was registered as a function
 * or as a Lazy, and wraps the first repository it obtains in a new interactor. If no registry
 * yields one, it throws.
 */
package io.primer.android.internal

internal class AsyncPaymentMethodDeeplinkInteractorProvider(
    private val owner: AsyncPaymentMethodDeeplinkModule
) : () -> AsyncPaymentMethodDeeplinkInteractor {

    override fun invoke(): AsyncPaymentMethodDeeplinkInteractor = resolve()

    fun resolve(): AsyncPaymentMethodDeeplinkInteractor {
        val container = owner.container
        val name = AsyncPaymentMethodDeeplinkRepository::class.java.name
        val dependencyChain = ArrayList<String?>()
        val iterator = container.registries.iterator()
        var repository: AsyncPaymentMethodDeeplinkRepository? = null
        // Uses the first registry that provides the repository, remembering why the others failed.
        while (repository == null && iterator.hasNext()) {
            val registry = iterator.next()
            repository = try {
                // A missing key gives a null factory, which lands in the else branch. A factory
                // that yields null throws NullPointerException. Either way the catch records the
                // failure and the loop moves on to the next registry.
                when (
                    val factory = registry.factories[
                        BindingKey(name, AsyncPaymentMethodDeeplinkRepository::class)
                    ]
                ) {
                    is Function0<*> -> (
                        factory.invoke() ?: throw NullPointerException(
                            "null cannot be cast to non-null type io.primer.android.domain.deeplink.async.repository.AsyncPaymentMethodDeeplinkRepository"
                        )
                        ) as AsyncPaymentMethodDeeplinkRepository

                    is Lazy<*> -> (
                        factory.value ?: throw NullPointerException(
                            "null cannot be cast to non-null type io.primer.android.domain.deeplink.async.repository.AsyncPaymentMethodDeeplinkRepository"
                        )
                        ) as AsyncPaymentMethodDeeplinkRepository

                    else -> throw IllegalStateException(
                        "Unregistered type ${AsyncPaymentMethodDeeplinkRepository::class}"
                    )
                }
            } catch (e: Exception) {
                // Messages may be null and are dropped when the chain is joined. With two
                // registries that both lack the binding, the chain reads "Unregistered type … ->
                // Unregistered type …".
                dependencyChain.add(e.message)
                null
            }
        }
        if (repository != null) {
            return AsyncPaymentMethodDeeplinkInteractor(repository)
        }
        throw IllegalStateException(
            "Unable to resolve type ${AsyncPaymentMethodDeeplinkRepository::class.java.name} with dependency chain: " +
                dependencyChain.filterNotNull().joinToString(" -> ")
        )
    }
}
