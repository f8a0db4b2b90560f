/*
 * Builds the analytics component at app startup through the androidx.startup Initializer contract:
 * create wires one OkHttp-backed HTTP client into the data sender and pairs it with a scope
 * factory and an Android source taken from the context.
 */
package io.primer.android.analytics

import android.content.Context
import androidx.startup.Initializer
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.internal.AnalyticsComponent
import io.primer.android.internal.AnalyticsDataSender
import io.primer.android.internal.AnalyticsScopeFactory
import io.primer.android.internal.ApiErrorMapperImpl
import io.primer.android.internal.AndroidAnalyticsSource
import io.primer.android.internal.BlacklistedHttpHeaderRegistry
import io.primer.android.internal.DefaultLogReporter
import io.primer.android.internal.LocalConfigurationDataSourceImpl
import io.primer.android.internal.NetworkGatewayImpl
import io.primer.android.internal.PrimerHttpClient
import io.primer.android.internal.RequestInterceptor
import io.primer.android.internal.WhitelistedHttpBodyKeyRegistry
import kotlinx.coroutines.ExperimentalCoroutinesApi
import okhttp3.OkHttpClient

@ExperimentalCoroutinesApi
class AnalyticsInitializer : Initializer<AnalyticsComponent> {
    /**
     * An empty list means startup runs this initializer without waiting on any other Initializer
     * first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
    override fun create(context: Context): AnalyticsComponent {
        val sdkSourceType = AndroidAnalyticsSource(context)
        val requestInterceptor = RequestInterceptor()
        val apiErrorMapper = ApiErrorMapperImpl()
        val whitelistedRawKeyRegistry = WhitelistedHttpBodyKeyRegistry()
        val blacklistedHeaderKeyRegistry = BlacklistedHttpHeaderRegistry()
        val localConfigurationDataSource = LocalConfigurationDataSourceImpl(
            PrimerSettings()
        )
        // Every request from this client passes through the interceptor, since it is added to the
        // OkHttp builder before build.
        val client = PrimerHttpClient(
            OkHttpClient.Builder().addInterceptor(requestInterceptor).build(),
            DefaultLogReporter()
        )

        val networkGateway = NetworkGatewayImpl(client)

        // The sender reuses the same client instance, so analytics traffic shares its interceptor
        // and log reporter.
        val analyticsDataSender = AnalyticsDataSender(client)
        val analyticsFactory = AnalyticsScopeFactory.create()

        return AnalyticsComponent(
            analyticsDataSender,
            analyticsFactory,
            sdkSourceType
        )
    }

}
