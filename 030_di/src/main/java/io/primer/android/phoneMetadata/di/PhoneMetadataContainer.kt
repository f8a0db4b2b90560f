package io.primer.android.phoneMetadata.di

import io.primer.android.core.data.network.PrimerHttpClient
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.internal.registerFactory
import io.primer.android.internal.registerSingleton
import io.primer.android.internal.resolve
import io.primer.android.phoneMetadata.data.datasource.RemotePhoneMetadataDataSource
import io.primer.android.phoneMetadata.data.repository.PhoneMetadataDataRepository
import io.primer.android.internal.PhoneMetadataRepository

/**
 * The SDK container is passed as a function, so it is looked up only when a registration runs.
 */
internal class PhoneMetadataContainer(private val sdk: () -> SessionCache) :
    MapHolder() {

    override fun registerInitialDependencies() {
        registerSingleton {
            RemotePhoneMetadataDataSource(
                sdk().resolve<PrimerHttpClient>(PrimerHttpClient::class.java.name)
            )
        }

        // Factory builds a new repository per resolve; the bare resolve() supplies the data source
        // registered above, paired with the SDK's cached configuration (registered under its type's name).
        registerFactory<PhoneMetadataRepository> {
            PhoneMetadataDataRepository(
                sdk().resolve(),
                resolve()
            )
        }
    }
}
