package io.primer.android.di

import io.primer.android.internal.NetworkClientHolder
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

private const val IMAGE_LOADING_CLIENT_NAME = "IMAGE_LOADING_CLIENT"

val imageLoaderModule: () -> Module = {
    module {
        single(named(IMAGE_LOADING_CLIENT_NAME)) {
            OkHttpClient()
        }

        // Each injection builds a new NetworkClientHolder, but all share the single named OkHttpClient
        // declared above.
        factory {
            NetworkClientHolder(
                get(named(IMAGE_LOADING_CLIENT_NAME))
            )
        }
    }
}
