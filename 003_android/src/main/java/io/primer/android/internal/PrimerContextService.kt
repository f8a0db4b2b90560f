package io.primer.android.internal

import android.content.Context

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig

internal class PrimerContextService(
    val context: Context,
    val config: PrimerConfig,
    val clientToken: ClientToken,
) : MapHolder() {

    fun registerDependencies() {
        // Every entry is a Lazy, so each instance is built on first resolve and reused after. The
        // resolve() calls inside run only then, so the order of registration here does not matter.
        registeredTypes[TypeKey(Context::class.java.name, Context::class)] = lazy { context }
        registeredTypes[TypeKey(PrimerConfig::class.java.name, PrimerConfig::class)] = lazy { config }
        registeredTypes[TypeKey(PrimerSettings::class.java.name, PrimerSettings::class)] =
            lazy { resolve<PrimerConfig>().settings }
        registeredTypes[TypeKey(CheckoutSessionIdDataSource::class.java.name, CheckoutSessionIdDataSource::class)] =
            lazy { InMemoryCheckoutSessionIdDataSource() }
        registeredTypes[TypeKey(LocalConfigurationDataSource::class.java.name, LocalConfigurationDataSource::class)] =
            lazy { LocalConfigurationDataSourceImpl(resolve()) }
        registeredTypes[TypeKey(ClientTokenHolder::class.java.name, ClientTokenHolder::class)] =
            lazy { ClientTokenHolder(clientToken) }
        registeredTypes[TypeKey(ClientSessionHolder::class.java.name, ClientSessionHolder::class)] =
            lazy { ClientSessionHolder() }
        registeredTypes[TypeKey(TimerDataSource::class.java.name, TimerDataSource::class)] =
            lazy { TimerDataSourceImpl() }
        registeredTypes[TypeKey(ApiErrorMapper::class.java.name, ApiErrorMapper::class)] =
            lazy { ApiErrorMapperImpl() }
        registeredTypes[TypeKey(MessagePropertiesEventSource::class.java.name, MessagePropertiesEventSource::class)] =
            lazy { MessagePropertiesEventSourceImpl(resolve(), resolve()) }
        registeredTypes[TypeKey(ParentApplicationIdProvider::class.java.name, ParentApplicationIdProvider::class)] =
            lazy { ParentApplicationIdProviderImpl(resolve()) }
        registeredTypes[TypeKey(EventDispatcher::class.java.name, EventDispatcher::class)] =
            lazy { PrimerEventDispatcher() }
        // Both fields are read once, at first resolve. Webhook event parsing is on only when
        // payment handling is AUTO.
        registeredTypes[TypeKey(ClientConfig::class.java.name, ClientConfig::class)] = lazy {
            ClientConfig(
                    redirectScheme = resolve<PrimerSettings>().options.redirectScheme,
                    shouldParseWebPaymentMethodWebhookEvents = resolve<PrimerSettings>()
                            .paymentHandling == PaymentHandling.AUTO,
            )
        }
    }
}
