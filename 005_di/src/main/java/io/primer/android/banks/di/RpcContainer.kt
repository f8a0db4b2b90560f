/*
 * Wires singletons for two lookups that both combine a remote source, a local store and the
 * session's cached configuration. Issuing banks flow from remote and local sources through one
 * repository into a listing interactor and a filtering interactor. Retail outlets flow from a
 * remote source and an ItemCache through a repository into a use case. HTTP client and
 * configuration come from the session container returned by sdk.
 */
package io.primer.android.banks.di

import io.primer.android.banks.implementation.rpc.data.datasource.LocalIssuingBankDataSource
import io.primer.android.banks.implementation.rpc.data.datasource.RemoteIssuingBankSuspendDataSource
import io.primer.android.banks.implementation.rpc.data.repository.IssuingBankDataRepository
import io.primer.android.banks.implementation.rpc.domain.BanksFilterInteractor
import io.primer.android.banks.implementation.rpc.domain.BanksInteractor
import io.primer.android.banks.implementation.rpc.domain.repository.IssuingBankRepository
import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.ItemCache
import io.primer.android.internal.RemoteRetailOutletBankDataSource
import io.primer.android.internal.RetailOutletDataRepository
import io.primer.android.internal.RetailOutletRepository
import io.primer.android.internal.RetailOutletsUseCase
import io.primer.android.internal.LocalConfigurationDataSource
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.internal.registerSingleton
import io.primer.android.internal.resolve

/**
 * The session container is obtained by calling sdk inside each factory rather than once when this
 * container is constructed.
 */
internal class RpcContainer(private val sdk: () -> SessionCache) : MapHolder() {
    override fun registerInitialDependencies() {
        registerSingleton<LocalIssuingBankDataSource> {
            LocalIssuingBankDataSource()
        }
        registerSingleton<RemoteIssuingBankSuspendDataSource> {
            val httpClient = sdk().resolve<PrimerHttpClient>()
            RemoteIssuingBankSuspendDataSource(
                httpClient
            )
        }
        registerSingleton<IssuingBankRepository> {
            IssuingBankDataRepository(
                resolve<RemoteIssuingBankSuspendDataSource>(),
                resolve<LocalIssuingBankDataSource>(),
                // the session's cached configuration
                sdk().resolve<LocalConfigurationDataSource>()
            )
        }
        registerSingleton<BanksInteractor> {
            BanksInteractor(resolve<IssuingBankRepository>())
        }
        // Both interactors resolve the same IssuingBankRepository singleton, so they read from one
        // repository instance.
        registerSingleton<BanksFilterInteractor> {
            BanksFilterInteractor(resolve<IssuingBankRepository>())
        }
        // The retail outlets (XENDIT_RETAIL_OUTLETS) are fetched by RPC too: one cache for the raw-data manager's
        // configure and its validation.
        registerSingleton<ItemCache> { ItemCache() }
        // The remote outlet source is built inline rather than registered, so this repository
        // holds the only instance of it.
        registerSingleton<RetailOutletRepository> {
            RetailOutletDataRepository(
                RemoteRetailOutletBankDataSource(sdk().resolve<PrimerHttpClient>()),
                resolve<ItemCache>(),
                sdk().resolve<LocalConfigurationDataSource>()
            )
        }
        // The use case depends only on the repository interface, so RetailOutletDataRepository can
        // be swapped by re-registering RetailOutletRepository.
        registerSingleton<RetailOutletsUseCase> { RetailOutletsUseCase(resolve<RetailOutletRepository>()) }
    }
}
