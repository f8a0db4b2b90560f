/*
 * Builds a ContinueAuthRepository from two dependencies resolved in different ways. AuthDataSource
 * comes only from the configuration module's own map, and LocalConfigurationDataSource comes from
 * a search of every registry in the session cache. Both lookups treat entries as MapHolder.resolve
 * does: a Function0 entry builds a new instance on each call, and a Lazy entry returns the one it
 * holds.
 */
package io.primer.android.internal

internal class ContinueAuthRepositoryProvider(
    private val dependencies: ConfigurationDependencyModule
) : () -> ContinueAuthRepository {
    /**
     * The module registers this inside a Lazy, so it runs once, on the first lookup of
     * ContinueAuthRepository.
     */
    override fun invoke(): ContinueAuthRepository {
        // Resolved only from this container's map, with no fallback. A missing entry throws
        // straight away.
        val remoteDataSource = run {
            val uniqueName = AuthDataSource::class.java.name
            when (val f = dependencies.map[BindingKey(
                uniqueName,
                AuthDataSource::class
            )]) {
                is Function0<*> -> f() as AuthDataSource
                is Lazy<*> -> f.value as AuthDataSource
                else -> throw IllegalStateException("Unregistered type " + AuthDataSource::class)
            }
        }
        // Walks the session-cache registries in order, and the first successful lookup wins.
        val paymentMethodConfigDataSource = run {
            val uniqueName = LocalConfigurationDataSource::class.java.name
            val dependencyChainError = CollectionFactory.create(uniqueName, "getName(...)")
            val iterator = RegistryIterators.iterate(
                ConfigurationDependencyModule.sessionCache(dependencies)
            )
            var localConfigurationDataSource: LocalConfigurationDataSource? =
                null
            // The loop stops at the first non-null result. A registry that throws adds its message
            // and yields null, so the search goes on. With three registries where only the third
            // has the entry, the chain gets two messages and the third registry's instance is
            // used.
            while (localConfigurationDataSource == null &&
                iterator.hasNext()
            ) {
                val nextRegistry = iterator.next()
                localConfigurationDataSource = try {
                    val f = nextRegistry.map[BindingKey(uniqueName, LocalConfigurationDataSource::class)]
                    when (f) {
                        is Function0<*> -> f() as LocalConfigurationDataSource
                        is Lazy<*> -> f.value as LocalConfigurationDataSource
                        else -> throw IllegalStateException("Unregistered type " + LocalConfigurationDataSource::class)
                    }
                } catch (ex: Exception) {
                    dependencyChainError.add(ex.message)
                    null
                }
            }
            // Throws only when no registry resolved the type. Null messages are omitted from the "
            // -> " chain.
            localConfigurationDataSource
                ?: throw IllegalStateException(
                    "Unable to resolve type " +
                            "${LocalConfigurationDataSource::class.java.name} " +
                            "with dependency chain: " +
                            dependencyChainError.filterNotNull()
                                .joinToString(" -> ")
                )
        }
        return ContinueAuthRepository(remoteDataSource, paymentMethodConfigDataSource)
    }
}
