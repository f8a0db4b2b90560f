/*
 * Registers Klarna deeplink dependencies with Koin as singletons, building the data repository
 * from the injected MetaDataSource and supplying a Koin-resolved dependency to the interactor.
 */
package io.primer.android.di

import io.primer.android.data.deeplink.klarna.KlarnaDeeplinkDataRepository
import io.primer.android.domain.deeplink.klarna.KlarnaDeeplinkInteractor
import io.primer.android.domain.deeplink.klarna.repository.KlarnaDeeplinkRepository
import io.primer.android.infrastructure.metadata.datasource.MetaDataSource
import org.koin.core.module.Module
import org.koin.dsl.module

val klarnaModule: () -> Module = {
    module {
        // Bound to the interface type, so requests for KlarnaDeeplinkRepository receive this
        // shared instance.
        single<KlarnaDeeplinkRepository> { KlarnaDeeplinkDataRepository(get<MetaDataSource>()) }
        single { KlarnaDeeplinkInteractor(get()) }
    }
}
