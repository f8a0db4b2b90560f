/*
 * Factory function, taking a Koin scope and parameters, that builds an OkHttpClient whose response
 * cache is the Cache resolved from that scope.
 */
package io.primer.android.internal

import okhttp3.Cache
import okhttp3.OkHttpClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OkHttpClientFactory : (Scope, ParametersHolder) -> OkHttpClient {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OkHttpClient =
        OkHttpClient.Builder()
            .cache(scope.get<Cache>())
            .build()
}
