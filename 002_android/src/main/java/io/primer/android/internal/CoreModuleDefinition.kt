/*
 * Registers the SDK's core dependencies into a Koin module when invoked on it. The PrimerConfig
 * and ClientToken captured at construction are either bound directly or passed into the settings,
 * theme and client token definitions. Every other entry is a singleton built from a parameterless
 * definition object.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.ui.settings.PrimerTheme

import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal class CoreModuleDefinition(
    private val config: PrimerConfig,
    private val dependencies: ClientToken
) : (Module) -> Unit {

    override fun invoke(module: Module) {
        // This is a factory, so each lookup under this qualifier yields a new checkout session,
        // unlike the singletons below.
        module.factory(named("CHECKOUT_SESSION"), CheckoutSessionFactory)
        module.single<PrimerConfig> { config }
        module.single<PrimerSettings>(definition = PrimerSettingsDefinition(config))
        module.single<PrimerTheme>(definition = PrimerThemeDefinition(config))
        module.single(definition = ClientTokenDefinition(dependencies))
        module.single(definition = LocalConfigDefinition)
        module.single(definition = ErrorEventDefinition)
        module.single(definition = ClientTokenRepositoryDefinition)
        module.single(definition = ConfigurationDataSourceDefinition)
        module.single(definition = ConfigurationRepositoryDefinition)
        module.single(definition = ConfigurationInteractorDefinition)
        module.single(definition = PaymentMethodsRepositoryDefinition)
        module.single(definition = SettingsRepositoryDefinition)
        module.single(definition = LoggerDefinition)
        module.single(definition = CheckoutEventsDefinition)
        module.single(definition = ErrorMapperDefinition)
        module.single(definition = DispatcherDefinition)
        module.single(definition = HttpClientDefinition)
    }
}
