package io.primer.android.internal

import io.primer.android.data.settings.internal.PrimerConfig

/**
 * What the client-session actions need: the loaded configuration, the remote action data source,
 * the configuration cache and the SDK settings, in the order [ClientSessionActionDependenciesProvider] passes them.
 */
internal class ClientSessionActionDependencies(
    val localConfigurationDataSource: LocalConfigurationDataSource,
    val remoteActionDataSource: RemoteActionDataSource,
    val globalConfigurationCacheDataSource: GlobalConfigurationCacheDataSource,
    val config: PrimerConfig
) : ConfigHolder
