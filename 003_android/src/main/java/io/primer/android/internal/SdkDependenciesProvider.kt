/*
 * Assembles SdkDependencies from a PrimerConfig, a ResumeHandlerFactory and an EventDispatcher,
 * each looked up on its own across the containers that RegistryIterators yields for the
 * component's container. All three resolvers follow one pattern. They visit containers in order
 * and accept a function or lazy binding under the exact BindingKey of class name and class. They
 * record each failure's message and stop at the first non-null result. createDependencies calls
 * them in argument order, so if the config cannot be resolved, the exception is thrown before the
 * factory or dispatcher is looked up.
 */
package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * Injects [SdkDependencies]
 *
 * @param component the container in whose scope the instance is created.
 */
internal class SdkDependenciesProvider(
    private val component: ComponentHolder
) : () -> SdkDependencies {

    /**
     * Provides the instance.
     *
     * @return instance.
     */
    override fun invoke(): SdkDependencies {
        return createDependencies()
    }

    internal fun createDependencies(): SdkDependencies {
        return SdkDependencies(
            config = resolveSettings(),
            resumeHandlerFactory = resolveFactory(),
            eventDispatcher = resolveDispatcher()
        )
    }

    private fun resolveSettings(): PrimerConfig {
        val name = PrimerConfig::class.java.name
        val exceptionHolder = mutableListOf<String?>()
        var config: PrimerConfig? = null
        // Looks the type up in every registered container until one provides it
        for (container in RegistryIterators.iterate(ComponentHolder.getContainer(component))) {
            // A Lazy binding is read through Lazy.value, so the first resolution initializes it. A
            // Function0 binding is invoked anew on every resolution.
            config = try {
                when (val value = container.map[BindingKey(name, PrimerConfig::class)]) {
                    is Function0<*> -> value.invoke() as PrimerConfig
                    is Lazy<*> -> value.value as PrimerConfig
                    else -> throw IllegalStateException("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                // e.message may be null. Such entries are kept here and dropped by filterNotNull
                // when the error is built.
                exceptionHolder.add(e.message)
                null
            }
            if (config != null) {
                break
            }
        }

        // For example, if two containers are visited and both lack the binding, the message ends
        // with two "Unregistered type" entries joined by " -> ".
        return config
            ?: throw IllegalStateException(
                "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                        exceptionHolder
                            .filterNotNull()
                            .joinToString(separator = " -> ")
            )
    }

    private fun resolveFactory(): ResumeHandlerFactory {
        val name = ResumeHandlerFactory::class.java.name
        val exceptionHolder = mutableListOf<String?>()
        var factory: ResumeHandlerFactory? = null
        // This search is separate from the config lookup, so the factory may come from a different
        // container than the config.
        for (container in RegistryIterators.iterate(ComponentHolder.getContainer(component))) {
            factory = try {
                when (val value = container.map[BindingKey(name, ResumeHandlerFactory::class)]) {
                    is Function0<*> -> value.invoke() as ResumeHandlerFactory
                    is Lazy<*> -> value.value as ResumeHandlerFactory
                    else -> throw IllegalStateException("Unregistered type ${ResumeHandlerFactory::class}")
                }
            } catch (e: Exception) {
                exceptionHolder.add(e.message)
                null
            }
            if (factory != null) {
                break
            }
        }

        return factory
            ?: throw IllegalStateException(
                "Unable to resolve type ${ResumeHandlerFactory::class.java.name} with dependency chain: " +
                        exceptionHolder
                            .filterNotNull()
                            .joinToString(separator = " -> ")
            )
    }

    private fun resolveDispatcher(): EventDispatcher {
        val name = EventDispatcher::class.java.name
        val exceptionHolder = mutableListOf<String?>()
        var dispatcher: EventDispatcher? = null
        // This is the same search as the other two resolvers. With no containers to visit,
        // dispatcher stays null and the exception carries an empty chain.
        for (container in RegistryIterators.iterate(ComponentHolder.getContainer(component))) {
            dispatcher = try {
                when (val value = container.map[BindingKey(name, EventDispatcher::class)]) {
                    is Function0<*> -> value.invoke() as EventDispatcher
                    is Lazy<*> -> value.value as EventDispatcher
                    else -> throw IllegalStateException("Unregistered type ${EventDispatcher::class}")
                }
            } catch (e: Exception) {
                exceptionHolder.add(e.message)
                null
            }
            if (dispatcher != null) {
                break
            }
        }

        return dispatcher
            ?: throw IllegalStateException(
                "Unable to resolve type ${EventDispatcher::class.java.name} with dependency chain: " +
                        exceptionHolder
                            .filterNotNull()
                            .joinToString(separator = " -> ")
            )
    }
}
