package io.primer.android.internal

import android.content.Context

/**
 * Builds the countries repository on the Context registered in the SDK container.
 */
internal class CountriesRepositoryFactory(
    private val sdk: SdkContainerProvider
) : () -> CountriesRepository {

    override fun invoke(): CountriesRepository =
        CountriesRepositoryImpl(sdk.sdkContainer.resolve<Context>())
}
