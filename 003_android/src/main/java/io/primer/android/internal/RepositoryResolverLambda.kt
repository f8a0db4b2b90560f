/*
 * Builds a ClientTokenPaymentResolver by resolving its two dependencies from the module's session
 * cache in turn. When either cannot be found, it throws with the recorded dependency chain.
 * resolveType walks the cache's modules and looks up a binding keyed by class name and KClass. It
 * unwraps either a provider function or a Lazy, and records each failing module's exception
 * message for the caller to join with " -> ".
 */
package io.primer.android.internal

import kotlin.reflect.KClass

internal class RepositoryResolverLambda(private val container: NolPayDependencyModule) : () -> ClientTokenPaymentResolver {
    override fun invoke(): ClientTokenPaymentResolver {
        // Each type gets its own error collection, so the thrown chain describes only the type
        // that failed.
        val errors = CollectionFactory.create(ClientTokenRepository::class.java.name, "getName(...)")
        val repository = container.sessionCache.resolveType(ClientTokenRepository::class, "null cannot be cast to non-null type io.primer.android.domain.token.repository.ClientTokenRepository", errors)
        // The error resolver is looked up only after the repository is found, so a missing
        // repository is reported first.
        if (repository != null) {
            val errors2 = CollectionFactory.create(BaseErrorEventResolver::class.java.name, "getName(...)")
            val errorResolver = container.sessionCache.resolveType(BaseErrorEventResolver::class, "null cannot be cast to non-null type io.primer.android.domain.base.BaseErrorEventResolver", errors2)
            if (errorResolver != null) {
                return ClientTokenPaymentResolver(repository, errorResolver)
            }
            throw IllegalStateException("Unable to resolve type " + BaseErrorEventResolver::class.java.name + " with dependency chain: " + errors2.filterNotNull().joinToString(" -> "))
        }
        throw IllegalStateException("Unable to resolve type " + ClientTokenRepository::class.java.name + " with dependency chain: " + errors.filterNotNull().joinToString(" -> "))
    }
}

// Asks each module in turn and returns the first instance one of them can build; failure messages go to errors.
internal fun <T : Any> SessionCache.resolveType(type: KClass<T>, nullMessage: String, errors: MutableCollection<String?>): T? {
    val iterator = RegistryIterators.iterate(this)
    while (iterator.hasNext()) {
        // The cast sits outside the try, so a module that is not a MapHolder throws here instead
        // of being recorded.
        val module = iterator.next() as MapHolder
        val result = try {
            val provider = module.map.get(BindingKey(type.java.name, type))
            when (provider) {
                is Function0<*> -> {
                    // A provider yielding null throws NullPointerException with nullMessage, which
                    // the catch records like any other failure.
                    type.java.cast(provider() ?: throw NullPointerException(nullMessage))
                }
                is Lazy<*> -> {
                    type.java.cast(provider.value ?: throw NullPointerException(nullMessage))
                }
                else -> {
                    // A missing or unknown binding is recorded, and the search moves on to the
                    // next module.
                    throw IllegalStateException("Unregistered type $type")
                }
            }
        } catch (exception: Exception) {
            errors.add(exception.message)
            null
        }
        // The first non-null result wins and later modules are not consulted; null is returned
        // when none supplies one.
        if (result != null) {
            return result
        }
    }
    return null
}
