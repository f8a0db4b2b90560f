/*
 * Registers the checkout's base dependencies in the holder's map, each under a key of class name
 * plus KClass, so other code can resolve them by type. Every entry is a Kotlin lazy, so nothing is
 * built until its first lookup, and that one instance is then reused. Entries derived from others,
 * such as the settings from the config and the theme from the settings, resolve through the same
 * map when first read. So registerDependencies must run before any lookup, but the order of the
 * puts inside it does not matter.
 */
package io.primer.android.internal

import android.content.Context

import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.ui.settings.PrimerTheme
import io.primer.android.data.settings.internal.PrimerConfig

internal class PrimerContextService(
    val context: Context,
    val config: PrimerConfig,
    val clientToken: ClientToken,
) : MapHolder() {

    fun registerDependencies() {
        map[BindingKey(Context::class.java.name, Context::class)] = lazy { context }
        map[BindingKey(PrimerConfig::class.java.name, PrimerConfig::class)] = lazy { config }
        map[BindingKey(PrimerSettings::class.java.name, PrimerSettings::class)] =
            lazy { resolve<PrimerConfig>().settings }
        map[BindingKey(PrimerTheme::class.java.name, PrimerTheme::class)] =
            lazy { resolve<PrimerSettings>().uiOptions.theme }
        // One in-memory session id store is shared by every resolver of this holder.
        map[BindingKey(CheckoutSessionIdDataSource::class.java.name, CheckoutSessionIdDataSource::class)] =
            lazy { InMemoryCheckoutSessionIdDataSource() }
        map[BindingKey(LocalConfigurationDataSource::class.java.name, LocalConfigurationDataSource::class)] =
            lazy { LocalConfigurationDataSourceImpl(resolve()) }
        map[BindingKey(ClientTokenHolder::class.java.name, ClientTokenHolder::class)] =
            lazy { ClientTokenHolder(clientToken) }
        map[BindingKey(ClientSessionHolder::class.java.name, ClientSessionHolder::class)] =
            lazy { ClientSessionHolder() }
        map[BindingKey(TimerDataSource::class.java.name, TimerDataSource::class)] =
            lazy { TimerDataSourceImpl() }
        map[BindingKey(ApiErrorMapper::class.java.name, ApiErrorMapper::class)] =
            lazy { ApiErrorMapperImpl() }
        map[BindingKey(MessagePropertiesEventSource::class.java.name, MessagePropertiesEventSource::class)] =
            lazy { MessagePropertiesEventSource(resolve()) }
        map[BindingKey(ParentApplicationIdProvider::class.java.name, ParentApplicationIdProvider::class)] =
            lazy { ParentApplicationIdProvider(resolve()) }
        map[BindingKey(EventDispatcher::class.java.name, EventDispatcher::class)] =
            lazy { PrimerEventDispatcher() }
        // The flag is true only for AUTO payment handling, and any other value gives false. The
        // settings are resolved twice, but the lazy returns the same object both times.
        map[BindingKey(ClientConfig::class.java.name, ClientConfig::class)] = lazy {
            ClientConfig(
                    redirectScheme = resolve<PrimerSettings>().options.redirectScheme,
                    shouldParseWebPaymentMethodWebhookEvents = resolve<PrimerSettings>()
                            .paymentHandling == PrimerPaymentHandling.AUTO,
            )
        }
    }
}
