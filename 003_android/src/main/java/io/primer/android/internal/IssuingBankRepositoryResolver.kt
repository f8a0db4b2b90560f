/*
 * Builds an IssuingBankRepository from bindings found by a BindingKey of class name and class. A
 * binding may be a factory function, invoked on each lookup, or a Lazy, whose value is read.
 * Anything else, including a missing key, raises IllegalStateException. The remote and local
 * issuing bank sources must be bound in the registry itself. The configuration source is searched
 * along the registry's dependency chain, stopping at the first container that yields it.
 */
package io.primer.android.internal

class IssuingBankRepositoryResolver(private val registry: HttpClientHolder) {
	fun resolve(): IssuingBankRepository {
		val container = registry
		val remoteClass = RemoteIssuingBankSuspendDataSource::class
		val remoteName = remoteClass.java.name
		val remoteDataSource: RemoteIssuingBankSuspendDataSource =
			when (val obj = container.map[BindingKey(remoteName, remoteClass)]) {
				is Function0<*> -> obj.invoke() as RemoteIssuingBankSuspendDataSource
				is Lazy<*> -> obj.value as RemoteIssuingBankSuspendDataSource
				else -> throw IllegalStateException("Unregistered type $remoteClass")
			}
		val localClass = LocalIssuingBankDataSource::class
		val localName = localClass.java.name
		val localDataSource: LocalIssuingBankDataSource =
			when (val obj = container.map[BindingKey(localName, localClass)]) {
				is Function0<*> -> obj.invoke() as LocalIssuingBankDataSource
				is Lazy<*> -> obj.value as LocalIssuingBankDataSource
				else -> throw IllegalStateException("Unregistered type $localClass")
			}
		val containers = HttpClientHolder.dependencyChain(registry)
		val configurationClass = LocalConfigurationDataSource::class
		val configurationName = configurationClass.java.name
		val collection = CollectionFactory.create<String?>(configurationName, "getName(...)")
		val iterator = RegistryIterators.iterate(containers)
		var configurationDataSource: LocalConfigurationDataSource? = null
		// Try each container of the chain until one provides the configuration data source
		while (configurationDataSource == null && iterator.hasNext()) {
			// The cast sits outside the try, so a chain element that is not a MapHolder ends the
			// search with a ClassCastException instead of being skipped.
			val scope = iterator.next() as MapHolder
			try {
				configurationDataSource = when (val obj: Any? = scope.map[BindingKey(configurationName, configurationClass)]) {
				is Function0<*> -> obj.invoke() as LocalConfigurationDataSource
				is Lazy<*> -> obj.value as LocalConfigurationDataSource
				else -> throw IllegalStateException("Unregistered type $configurationClass")
			}
			} catch (e: Exception) {
				// Each failed container's message is kept so the final error can join them with "
				// -> "; null messages are filtered out there.
				collection.add(e.message)
				configurationDataSource = null
			}
		}
		if (configurationDataSource != null) {
			return IssuingBankRepository(
				remoteDataSource,
				localDataSource,
				configurationDataSource
			)
		}
		throw IllegalStateException("Unable to resolve type ${configurationName} with dependency chain: "+collection.filterNotNull().joinToString(" -> "))
	}
}
