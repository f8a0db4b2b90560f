/*
 * Registers five definitions as singletons in the module it is given: shared and remote data
 * sources, plus the retail outlets repository, data source and interactor.
 */
package io.primer.android.internal

import org.koin.core.module.Module

object DependencyModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        // Each definition object is passed as the factory, so each type is created once per Koin
        // container when first requested.
        module.single<SharedDataSource>(definition = SharedDataSourceDefinition)
        module.single<RemoteDataSource>(definition = RemoteDataSourceDefinition)
        module.single<RetailOutletsRepository>(definition = RetailOutletsRepositoryDefinition)
        module.single<RetailOutletsDataSource>(definition = RetailOutletsDataSourceDefinition)
        module.single<RetailOutletsInteractor>(definition = RetailOutletsInteractorDefinition)
    }
}
