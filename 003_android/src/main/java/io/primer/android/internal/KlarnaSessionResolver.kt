/*
 * Builds KlarnaSessionDependencies from two data sources looked up by class name and type. The
 * remote finalize source comes straight from the module's own map. The local configuration source
 * is searched through the registries of the module's session cache, and the first one that
 * resolves is used.
 */
package io.primer.android.internal

internal class KlarnaSessionResolver(
    private val dependencies: KlarnaDependencyModule
) : () -> KlarnaSessionDependencies {
    override fun invoke(): KlarnaSessionDependencies {
        val remoteDataSource = run {
            val uniqueName = RemoteFinalizeKlarnaSessionDataSource::class.java.name
            // A binding may be a factory called on each lookup or a Lazy whose value is shared.
            // Any other entry, including a missing key, throws at once with no fallback.
            when (val f = dependencies.map[BindingKey(
                uniqueName,
                RemoteFinalizeKlarnaSessionDataSource::class
            )]) {
                is Function0<*> -> f() as RemoteFinalizeKlarnaSessionDataSource
                is Lazy<*> -> f.value as RemoteFinalizeKlarnaSessionDataSource
                else -> throw IllegalStateException("Unregistered type " + RemoteFinalizeKlarnaSessionDataSource::class)
            }
        }
        val paymentMethodConfigDataSource = run {
            val uniqueName = LocalConfigurationDataSource::class.java.name
            val dependencyChainError = CollectionFactory.create(uniqueName, "getName(...)")
            val iterator =
                RegistryIterators.iterate(KlarnaDependencyModule.sessionCache(dependencies))
            var localConfigurationDataSource: LocalConfigurationDataSource? =
                null
            // The search stops at the first registry that yields a source, and each failing
            // registry records its exception message. For example, failures in two registries
            // leave both messages in the error, joined by " -> ", with null messages dropped.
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
            localConfigurationDataSource
                ?: throw IllegalStateException(
                    "Unable to resolve type " +
                            "${LocalConfigurationDataSource::class.java.name} " +
                            "with dependency chain: " +
                            dependencyChainError.filterNotNull()
                                .joinToString(" -> ")
                )
        }
        return KlarnaSessionDependencies(remoteDataSource, paymentMethodConfigDataSource)
    }
}
