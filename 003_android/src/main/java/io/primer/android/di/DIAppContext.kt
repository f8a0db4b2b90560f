/*
 * Builds a Koin application from an Android context and a checkout config, combining the
 * dependency modules into one graph that is kept in a shared nullable field.
 */
package io.primer.android.di

import android.content.Context
import io.primer.android.analytics.di.analyticsModule
import io.primer.android.components.di.componentsModule
import io.primer.android.data.token.model.ClientToken
import io.primer.android.model.dto.PrimerConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

internal object DIAppContext {
    /**
     * Stays null until init runs, and each init call replaces it, so readers must handle null.
     */
    var app: KoinApplication? = null

    fun init(context: Context, config: PrimerConfig) {
        app = koinApplication {
            androidContext(context)
            // A missing encoded token falls back to an empty string, and the parsed token goes
            // only to the checkout config module.
            val clientToken = ClientToken.fromString(config.clientTokenBase64 ?: "")
            modules(
                checkoutConfigModule(config, clientToken),
                paymentMethodsModule(),
                formsModule(),
                klarnaModule(),
                apayaModule(),
                asyncPaymentMethodModule(),
                tokenizationModule(),
                rpcModule(),
                paypalModule(),
                networkModule(),
                imageLoaderModule(),
                analyticsModule(),
                componentsModule()
            )
        }
    }
}
