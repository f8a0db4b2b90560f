/*
 * Fills this module's binding map with an http client, an analytics repository and an analytics
 * interactor, each stored as a Lazy. Building the repository needs a Context found across the
 * modules of sdk and the http client from this module's own map. For that reason, the client
 * binding has to be stored before the client lookup runs. The Context and the client are resolved
 * during registration, while the repository and the interactor are only built when their Lazy is
 * first read.
 */
package io.primer.android.internal

import android.content.Context

internal class SdkDependencyModule(val sdk: SessionCache) : MapHolder() {
    fun registerDependencies() {
        // Must stay ahead of the client lookup below, which reads only this map and would
        // otherwise throw "Unregistered type".
        map[BindingKey(PrimerHttpClient::class.java.name, PrimerHttpClient::class)] =
            lazy(DependencyFactory(this))
        val analyticsDefaults = AnalyticsDefaults.instance

        // The context is looked up in the modules of the SDK
        val contextName = Context::class.java.name
        val chain = CollectionFactory.create(contextName, "getName(...)")
        val iterator = RegistryIterators.iterate(sdk)
        var context: Context? = null
        while (iterator.hasNext()) {
            val module = iterator.next() as MapHolder
            context = try {
                when (val entry = module.map[BindingKey(contextName, Context::class)]) {
                    is Function0<*> -> entry.invoke() as Context
                    is Lazy<*> -> entry.value as Context
                    else -> error("Unregistered type ${Context::class}")
                }
            } catch (e: Exception) {
                chain.add(e.message)
                null
            }
            if (context != null) break
        }
        // With no Context in any module, registration throws here, before the analytics bindings
        // are added. The client binding added above stays in the map.
        val resolvedContext = context ?: error(
            "Unable to resolve type ${Context::class.java.name} with dependency chain: ${
                chain.filterNotNull().joinToString(" -> ")
            }",
        )
        val analyticsLocalRepository = AnalyticsLocalRepository(AndroidAnalyticsSource(resolvedContext))

        // The http client is looked up in this module only
        val httpClientName = PrimerHttpClient::class.java.name
        // Reading the Lazy here runs DependencyFactory, so the client is created at registration
        // and not on first outside use.
        val httpClient = when (val entry = map[BindingKey(httpClientName, PrimerHttpClient::class)]) {
            is Function0<*> -> entry.invoke() as PrimerHttpClient
            is Lazy<*> -> entry.value as PrimerHttpClient
            else -> error("Unregistered type ${PrimerHttpClient::class}")
        }
        val analyticsRemoteRepository = AnalyticsRemoteRepository(AnalyticsDataSender(httpClient))

        // The remote and local repositories are built eagerly and handed to the factory, so the
        // Lazy only defers the final repository.
        map[BindingKey(AnalyticsRepository::class.java.name, AnalyticsRepository::class)] =
            lazy(
                RepositoryFactory(
                    this,
                    analyticsRemoteRepository,
                    analyticsDefaults,
                    analyticsLocalRepository,
                )
            )
        map[BindingKey(AnalyticsInteractor::class.java.name, AnalyticsInteractor::class)] =
            lazy(AnalyticsInteractorFactory(this))
    }

    companion object {
        /**
         * JvmStatic exposes this as a static method on the class for Java callers.
         */
        @JvmStatic
        internal fun getSdk(module: SdkDependencyModule) = module.sdk
    }
}
