/*
 * Builds an AchSubmitter from a LocalConfigurationDataSource and a RemoteNolPaySecretDataSource.
 * The local source is searched across every container that RegistryIterators yields for the
 * module's container, and the first that provides it ends the search. The remote source is read
 * only from the holder's own map. invoke delegates to createConfigurationBundle, so each call
 * builds a new AchSubmitter, and any lookup failure surfaces as IllegalStateException.
 */
package io.primer.android.internal

internal class ConfigurationBundleProvider(
    private val holder: NolPayDependencyModule
) : () -> AchSubmitter {
    override fun invoke(): AchSubmitter {
        return createConfigurationBundle()
    }

    internal fun createConfigurationBundle(): AchSubmitter {
        val name = LocalConfigurationDataSource::class.java.name
        val exceptionHolder = mutableListOf<String?>()
        var localDataSource: LocalConfigurationDataSource? = null
        // Looks the type up in every registered container until one provides it
        for (container in RegistryIterators.iterate(NolPayDependencyModule.getContainer(holder))) {
            localDataSource = try {
                when (val value = container.map[BindingKey(name, LocalConfigurationDataSource::class)]) {
                    is Function0<*> -> value.invoke() as LocalConfigurationDataSource
                    is Lazy<*> -> value.value as LocalConfigurationDataSource
                    else -> throw IllegalStateException("Unregistered type ${LocalConfigurationDataSource::class}")
                }
            } catch (e: Exception) {
                // Failures are collected rather than rethrown, so the final error can say why each
                // earlier container failed.
                exceptionHolder.add(e.message)
                null
            }
            if (localDataSource != null) {
                break
            }
        }
        // Arguments are evaluated in order, so a missing local source throws before the remote
        // lookup runs. The remote lookup has no fallback and throws on its single miss.
        return AchSubmitter(
            localDataSource = localDataSource
                ?: throw IllegalStateException(
                    "Unable to resolve type ${LocalConfigurationDataSource::class.java.name} " +
                            "with dependency chain: " +
                            exceptionHolder
                                .filterNotNull()
                                .joinToString(separator = " -> ")
                ),
            remoteDataSource = when (
                val value = holder.map[
                    BindingKey(RemoteNolPaySecretDataSource::class.java.name, RemoteNolPaySecretDataSource::class)
                ]
            ) {
                is Function0<*> -> value.invoke() as RemoteNolPaySecretDataSource
                is Lazy<*> -> value.value as RemoteNolPaySecretDataSource
                else -> throw IllegalStateException("Unregistered type ${RemoteNolPaySecretDataSource::class}")
            }
        )
    }
}
