/*
 * Builds the per-checkout dependency graph. Each initialize call first shuts down what the
 * previous checkout left running, then replaces the shared container with a new SessionCache
 * holding modules keyed by class name. Each module gets the new cache as its sdk, directly or
 * through a lambda, and registers its own dependencies as soon as it is created, so modules are
 * set up in the order written here. Readers go through container, which stays null until the first
 * initialize and can only be reassigned from inside this object.
 */
package io.primer.android.internal

import android.content.Context
import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.payments.di.PaymentsContainer
import io.primer.android.banks.di.RpcContainer
import io.primer.android.paypal.di.PaypalContainer
import io.primer.android.stripe.ach.di.StripeContainer
import io.primer.android.ipay88.di.IPay88Container
import io.primer.paymentMethodCoreUi.core.ui.mock.di.PaymentMethodsMockContainer
import io.primer.android.phoneMetadata.di.PhoneMetadataContainer

object DependencyRegistry {

    /**
     * Replaced as a whole on each initialize rather than changed in place, so anything that kept a
     * reference to an earlier cache keeps seeing that cache's modules.
     */
    var container: SessionCache? = null
        private set

    /**
     * Must run before any code reads container; calling it again drops every module registered
     * earlier and starts over from the given context and config.
     */
    internal fun initialize(
        context: Context,
        config: PrimerConfig
    ) {
        // What the previous checkout still runs ends with it: its raw-data managers stop listening
        // and their work (a payment's status polling, its resume) is cancelled.
        DeeplinkQueue.listeners.filterIsInstance<RawDataManager>().forEach { it.clearRawData() }
        // container is assigned only after this apply block finishes, so during registration it
        // still points to the previous cache or null; modules must use the sdk they are given, not
        // DependencyRegistry.container. Each class is stored once, under its fully qualified name.
        container = SessionCache().apply {
            // This is the only module built from the context, the config and the decoded client
            // token; a null clientTokenBase64 is passed on as an empty string.
            cache[PrimerContextService::class.java.name] = PrimerContextService(
                context = context,
                config = config,
                clientToken = ClientToken.fromEncodedString(config.clientTokenBase64.orEmpty())
            ).apply { registerDependencies() }
            // ConfigurationService and DebugService are the only modules here that are given no
            // reference to the cache.
            cache[ConfigurationService::class.java.name] = ConfigurationService().apply { registerDependencies() }
            cache[ImageLoadingDependencies::class.java.name] = ImageLoadingDependencies(
                sdk = this
            ).apply { registerDependencies() }
            cache[NetworkDependencyModule::class.java.name] = NetworkDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[SdkDependencyModule::class.java.name] = SdkDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[DependencyRegistry3::class.java.name] = DependencyRegistry3(
                sdk = this
            ).apply { registerDependencies() }
            cache[ConfigurationDependencyModule::class.java.name] = ConfigurationDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[MockConfigurationDependencyModule::class.java.name] = MockConfigurationDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[RegisterFactoriesAction::class.java.name] = RegisterFactoriesAction(
                sdk = this
            ).apply { registerFactories() }
            cache[ThreeDsDependencyModule::class.java.name] = ThreeDsDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[ComponentRegistry::class.java.name] = ComponentRegistry(sdk = this).apply { registerDependencies() }
            cache[DependencyGraph::class.java.name] = DependencyGraph(
                sdk = this
            ).apply { registerDependencies() }
            cache[PaymentDependencyModule::class.java.name] = PaymentDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[CoreDependencyModule::class.java.name] = CoreDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[DependencyContainer::class.java.name] = DependencyContainer(
                sdk = this
            ).apply { registerDependencies() }
            cache[PaymentService::class.java.name] = PaymentService(
                sdk = this
            ).apply { registerDependencies() }
            cache[KlarnaDependencyModule::class.java.name] = KlarnaDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[GooglePayDependencyModule::class.java.name] = GooglePayDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[ImageService::class.java.name] = ImageService(
                sdk = this
            ).apply { registerDependencies() }
            cache[AnalyticsHolderSource::class.java.name] = AnalyticsHolderSource(
                sdk = this
            ).apply { registerDependencies() }
            cache[SdkBindingModule::class.java.name] = SdkBindingModule(
                sdk = this
            ).apply { registerBindings() }
            cache[PaymentMethodFactoryDependencyModule::class.java.name] = PaymentMethodFactoryDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[CheckoutService::class.java.name] = CheckoutService(
                sdk = this
            ).apply { registerDependencies() }
            cache[HttpDataSourceDependencyModule::class.java.name] = HttpDataSourceDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            cache[ComponentHolder::class.java.name] = ComponentHolder(
                sdk = this
            ).apply { registerDependencies() }
            cache[SdkDependencyRegistry::class.java.name] = SdkDependencyRegistry(
                sdk = this
            ).apply { registerDependencies() }
            // The NOL Pay module is only registered when its optional library is on the classpath
            val isNolPayAvailable = try {
                // Class.forName also initializes the class when it is found; only
                // ClassNotFoundException counts as absence, so any other failure while loading
                // propagates out of initialize.
                Class.forName("io.primer.nolpay.api.PrimerNolPay")
                true
            } catch (e: ClassNotFoundException) {
                false
            }
            // Both NOL Pay entries are added together or not at all, so code that reads them must
            // allow for their absence.
            if (isNolPayAvailable) {
                cache[NolPayDependencyModule::class.java.name] = NolPayDependencyModule(
                    sdk = this
                ).apply { registerDependencies() }
                cache[NolPayContainer::class.java.name] = NolPayContainer(sdk = this).apply { registerDependencies() }
            }
            cache[SettingsService::class.java.name] = SettingsService(
                sdk = this
            ).apply { registerDependencies() }
            cache[DebugService::class.java.name] = DebugService().apply { registerDependencies() }
            cache[DataSourceRegistry::class.java.name] = DataSourceRegistry(
                sdk = this
            ).apply { registerDataSources() }
            cache[StripeAchDependencyModule::class.java.name] = StripeAchDependencyModule(
                sdk = this
            ).apply { registerDependencies() }
            // These feature containers get a lambda that returns this cache rather than the cache
            // itself; the Payments and Paypal containers run registerDependencies, while the rest
            // run registerInitialDependencies.
            cache[PaymentsContainer::class.java.name] = PaymentsContainer { this }.apply { registerDependencies() }
            cache[RpcContainer::class.java.name] = RpcContainer { this }.apply { registerInitialDependencies() }
            cache[PaypalContainer::class.java.name] = PaypalContainer { this }.apply { registerDependencies() }
            cache[StripeContainer::class.java.name] = StripeContainer { this }.apply { registerInitialDependencies() }
            cache[IPay88Container::class.java.name] = IPay88Container { this }.apply { registerInitialDependencies() }
            cache[PaymentMethodsMockContainer::class.java.name] = PaymentMethodsMockContainer { this }.apply { registerInitialDependencies() }
            cache[PhoneMetadataContainer::class.java.name] = PhoneMetadataContainer { this }.apply { registerInitialDependencies() }
        }
    }
}
