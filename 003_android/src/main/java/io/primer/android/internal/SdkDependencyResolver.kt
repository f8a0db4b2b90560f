/*
 * Resolves the dependencies a checkout error event resolver needs and constructs the resolver each
 * time this function is invoked. Four of them are found by walking the containers yielded for the
 * SDK registry and taking the first container where resolution succeeds through a factory function
 * or a Lazy binding. The error mapper is read only from this container. Resolution runs in
 * sequence, so the first type that cannot be found aborts the call with IllegalStateException, and
 * the later types are not looked up.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

internal class SdkDependencyResolver(private val dependencyContainer: DependencyRegistry3) : () -> BaseErrorEventResolver {

    override operator fun invoke() : BaseErrorEventResolver {
        val analyticsRepository = run {
            // The binding key pairs the type's Java class name with its KClass, and it is rebuilt
            // the same way for each container.
            val type = AnalyticsRepository::class
            val typeName = type.java.name
            val dependencyChain = ArrayList<String?>()
            // Any Exception in one container, whether a missing binding, a factory that throws or
            // a failed cast, is recorded by its message, and the walk moves on to the next
            // container. Errors with a null message are dropped from the report.
            val iterator = RegistryIterators.iterate(dependencyContainer.sdk)
            while (iterator.hasNext()) {
                val container = iterator.next()
                try {
                    val key = BindingKey(typeName, type)
                    val factory = container.map.get(key)
                    // A Function0 binding is called on each resolution, while a Lazy binding
                    // yields its held value. Anything else, including no binding at all, counts as
                    // unregistered.
                    if (factory is Function0<*>) {
                        return@run factory.invoke() as AnalyticsRepository
                    } else if (factory is Lazy<*>) {
                        return@run factory.value as AnalyticsRepository
                    } else {
                        throw IllegalStateException("Unregistered type $type")
                    }
                } catch (e: Exception) {
                    dependencyChain.add(e.message)
                }
            }

            // Reached only when no container produced the type. With two containers lacking the
            // binding, the message ends with the two "Unregistered type" messages joined by " ->
            // ".
            throw IllegalStateException(
                "Unable to resolve type $typeName with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> ")
            )
        }
        // The error mapper is looked up in this container only, without walking the global registry.
        val errorMapper = run {
            val type = ErrorMapper::class
            val typeName = type.java.name
            val key = BindingKey(typeName, type)
            // A missing or unsupported binding here throws straight out of invoke, with no
            // dependency chain collected.
            val factory = dependencyContainer.map.get(key)
            if (factory is Function0<*>) {
                factory.invoke() as ErrorMapper
            } else if (factory is Lazy<*>) {
                factory.value as ErrorMapper
            } else {
                throw IllegalStateException("Unregistered type $type")
            }
        }
        // Same container walk as for the analytics repository, keyed by LogReporter.
        val logReporter = run {
            val type = LogReporter::class
            val typeName = type.java.name
            val dependencyChain = ArrayList<String?>()
            val iterator = RegistryIterators.iterate(dependencyContainer.sdk)
            while (iterator.hasNext()) {
                val container = iterator.next()
                try {
                    val key = BindingKey(typeName, type)
                    val factory = container.map.get(key)
                    if (factory is Function0<*>) {
                        return@run factory.invoke() as LogReporter
                    } else if (factory is Lazy<*>) {
                        return@run factory.value as LogReporter
                    } else {
                        throw IllegalStateException("Unregistered type $type")
                    }
                } catch (e: Exception) {
                    dependencyChain.add(e.message)
                }
            }

            throw IllegalStateException(
                "Unable to resolve type $typeName with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> ")
            )
        }
        // Same walk for PrimerSettings, so a settings object bound in a later container is used
        // only if every earlier container fails.
        val settings = run {
            val type = PrimerSettings::class
            val typeName = type.java.name
            val dependencyChain = ArrayList<String?>()
            val iterator = RegistryIterators.iterate(dependencyContainer.sdk)
            while (iterator.hasNext()) {
                val container = iterator.next()
                try {
                    val key = BindingKey(typeName, type)
                    val factory = container.map.get(key)
                    if (factory is Function0<*>) {
                        return@run factory.invoke() as PrimerSettings
                    } else if (factory is Lazy<*>) {
                        return@run factory.value as PrimerSettings
                    } else {
                        throw IllegalStateException("Unregistered type $type")
                    }
                } catch (e: Exception) {
                    dependencyChain.add(e.message)
                }
            }

            throw IllegalStateException(
                "Unable to resolve type $typeName with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> ")
            )
        }
        // Same walk for EventDispatcher, the last dependency resolved before construction.
        val eventDispatcher = run {
            val type = EventDispatcher::class
            val typeName = type.java.name
            val dependencyChain = ArrayList<String?>()
            val iterator = RegistryIterators.iterate(dependencyContainer.sdk)
            while (iterator.hasNext()) {
                val container = iterator.next()
                try {
                    val key = BindingKey(typeName, type)
                    val factory = container.map.get(key)
                    if (factory is Function0<*>) {
                        return@run factory.invoke() as EventDispatcher
                    } else if (factory is Lazy<*>) {
                        return@run factory.value as EventDispatcher
                    } else {
                        throw IllegalStateException("Unregistered type $type")
                    }
                } catch (e: Exception) {
                    dependencyChain.add(e.message)
                }
            }

            throw IllegalStateException(
                "Unable to resolve type $typeName with dependency chain: " +
                    dependencyChain.filterNotNull().joinToString(" -> ")
            )
        }
        // Arguments are positional, so this order must match the CheckoutErrorEventResolver constructor.
        return CheckoutErrorEventResolver(
            analyticsRepository,
            errorMapper,
            logReporter,
            settings,
            eventDispatcher
        )
    }
}
