/*
 * Assembles a new AnalyticsRepositoryImpl on each call. The shared sources are resolved from the
 * module's SDK container. The sender, local defaults and file source come from the constructor's
 * objects. The device-facing sources are built fresh around a single resolved Android Context.
 */
package io.primer.android.internal

import android.content.Context
import io.primer.android.analytics.data.interceptors.HttpAnalyticsInterceptor
import io.primer.android.data.settings.PrimerSettings

/**
 * Builds the analytics repository from the SDK's containers on first use; the stores and the
 * sender are the ones the module built.
 */
internal class RepositoryFactory(
    private val module: SdkDependencyModule,
    private val analyticsRemoteRepository: AnalyticsRemoteRepository,
    private val analyticsDefaults: AnalyticsDefaults,
    private val analyticsLocalRepository: AnalyticsLocalRepository
) : () -> AnalyticsRepository {
    override fun invoke(): AnalyticsRepository {
        // The container is read from the module at call time, so the container current at that
        // moment supplies the resolved sources.
        val sdk = module.sdk
        // This one Context feeds the screen-size, battery level, battery status, device-id and
        // network-type sources built below.
        val context = sdk.resolve<Context>()
        // Arguments are passed by name, so their order here does not need to follow the
        // constructor's parameter order.
        return AnalyticsRepositoryImpl(
            localConfigurationDataSource = sdk.resolve<LocalConfigurationDataSource>(),
            localClientTokenDataSource = sdk.resolve<ClientTokenHolder>(),
            analyticsDataSender = analyticsRemoteRepository.analyticsDataSender,
            localAnalyticsDataSource = analyticsDefaults,
            fileAnalyticsDataSource = analyticsLocalRepository.fileAnalyticsDataSource,
            screenSizeDataSource = ContextDependencies(context),
            batteryLevelDataSource = BatteryLevelDataSource(context),
            batteryStatusDataSource = BatteryStatusDataSource(context),
            deviceIdDataSource = DeviceIdDataSource(context),
            metaDataSource = sdk.resolve<ParentApplicationIdProvider>(),
            networkTypeDataSource = ContextStateStore(context),
            uncaughtHandlerDataSource = UncaughtHandlerDataSource(),
            networkCallDataSource = sdk.resolve<HttpAnalyticsInterceptor>(),
            timerDataSource = sdk.resolve<TimerDataSource>(),
            messagePropertiesDataSource = sdk.resolve<MessagePropertiesEventSource>(),
            checkoutSessionIdDataSource = sdk.resolve<CheckoutSessionIdDataSource>(),
            settings = sdk.resolve<PrimerSettings>()
        )
    }
}
