package io.primer.android.internal

/**
 * A module of the SDK container: the card metadata of the raw card data entered, its BIN data
 * source and the retrievers that report it.
 */
internal class SettingsService(val sdk: SessionCache) : MapHolder() {

    fun registerDependencies() {
        map[BindingKey(RemoteCardMetadataDataSource::class.java.name, RemoteCardMetadataDataSource::class)] =
            lazy { RemoteCardMetadataDataSource(sdk.resolve<PrimerHttpClient>(), sdk.resolve<LocalConfigurationDataSource>()) }
        map[BindingKey(CardDataMetadataStateRetriever::class.java.name, CardDataMetadataStateRetriever::class)] =
            lazy { CardDataMetadataStateRetriever(resolve(), CardNetworksConfig(), sdk.resolve<LogReporter>()) }
        map[BindingKey(CardDataMetadataRetriever::class.java.name, CardDataMetadataRetriever::class)] =
            lazy { CardDataMetadataRetriever(resolve(), sdk.resolve<EventDispatcher>(), sdk.resolve<ActionInteractor>()) }
    }
}
