/*
 * Registers the app's bindings in a Koin module, and each binding is built by its own Definition
 * value. Most bindings are singletons, shared for the container's lifetime. The analytics logger
 * and the analytics event mapper are factories, so each lookup creates a new instance.
 */
package io.primer.android.internal

import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal val AppDependenciesModule: Module.() -> Unit = {
    factory<AnalyticsLogger>(named("ANALYTICS_LOGGER"), definition = AnalyticsLoggerDefinition)
    single<NetworkClient>(named("ANALYTICS_HTTP_CLIENT"), definition = NetworkClientDefinition)
    single<ScreenSizeProvider>(definition = ScreenSizeProviderDefinition)
    single<AndroidContextProvider>(definition = AndroidContextProviderDefinition)
    single<UncaughtExceptionReporter>(definition = UncaughtExceptionReporterDefinition)
    single<CheckoutAppStartupLifecycleObserver>(definition = CheckoutAppStartupLifecycleObserverDefinition)
    single<ListenerState>(definition = ListenerStateDefinition)
    single<AsyncStatusHolder>(definition = AsyncStatusHolderDefinition)
    single<TokenStore>(definition = TokenStoreDefinition)
    single<BatchService>(definition = BatchServiceDefinition)
    single<ConfigurationRepository>(definition = ConfigurationRepositoryDefinition)
    single<AnalyticsTracker>(definition = AnalyticsTrackerDefinition)
    single<ResultDataProvider>(definition = ResultDataProviderDefinition)
    single<ErrorEventResolver>(definition = ErrorEventResolverDefinition)
    single<ErrorMapper>(definition = ErrorMapperDefinition)
    single<AnalyticsRepository>(definition = AnalyticsRepositoryDefinition)
    single<ResultRepository>(definition = ResultRepositoryDefinition)
    factory<AnalyticsEventMapper>(definition = AnalyticsEventMapperDefinition)
}
