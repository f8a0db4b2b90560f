/*
 * Builds one analytics event from the caller's params and stores it through
 * localAnalyticsDataSource.addEvent, returning that call's Boolean result as a single-value flow.
 * Each call reads device data (battery level and status, screen data, device id) and session data
 * (configuration, client token, settings) afresh, then picks the event class from the concrete
 * params type. The two session ids are lazy and fixed per instance, so all events tracked by one
 * instance share them.
 */
package io.primer.android.internal

import android.os.BatteryManager
import android.provider.Settings

import io.primer.android.data.settings.PrimerSettings

import java.util.UUID

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The constructor only stores dependencies; every device and session lookup happens inside
 * trackEvent at call time.
 */
@Suppress("TooManyFunctions", "LongParameterList")
internal class AnalyticsEventRepository(
    private val localConfigurationDataSource: ConfigurationDataSource,
    private val localClientTokenDataSource: ClientTokenProvider,
    private val analyticsDataSender: NetworkClient,
    private val localAnalyticsDataSource: ErrorMapper2,
    private val fileAnalyticsDataSource: OrderRepository,
    private val screenSizeDataSource: ScreenSizeProvider,
    private val batteryLevelDataSource: AndroidContextProvider,
    private val batteryStatusDataSource: PaymentMethodStore,
    private val deviceIdDataSource: ResultRepository,
    private val metaDataSource: MetaDataSource,
    private val networkTypeDataSource: ListenerState,
    private val uncaughtHandlerDataSource: UncaughtExceptionReporter,
    private val networkCallDataSource: NetworkCallDataSource,
    private val timerDataSource: ConfigurationRepository,
    private val settings: PrimerSettings
) : ConfigRepository2 {

    /**
     * Produced by RandomUuidProvider2 on first access and then kept; the default lazy mode is
     * synchronized, so concurrent first reads still yield one value per instance.
     */
    private val checkoutSessionId: String by lazy(RandomUuidProvider2)

    /**
     * Same pattern as checkoutSessionId, with SdkSessionIdProvider as the initializer.
     */
    private val sdkSessionId: String by lazy(SdkSessionIdProvider)

    /**
     * Throws IllegalStateException through error() when params, or a UI event's context, is not
     * one of the handled types; in that case nothing reaches addEvent.
     */
    override fun trackEvent(params: AnalyticsEventParams): Flow<Boolean> {
        // May be null; sdkVersion, platform and environment below then all become null instead of
        // failing.
        val config = localConfigurationDataSource.configuration
        // Remaining battery capacity as a percentage, read through the Android BatteryManager on
        // every call.
        val level = batteryLevelDataSource.batteryManager.value.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val status = batteryStatusDataSource.getBatteryStatus()
        val screenData = screenSizeDataSource.getScreenData()
        // Falls back to a random UUID when the secure android_id is null; that fallback is
        // generated per call, so two events could then carry different device ids.
        val deviceId = Settings.Secure.getString(deviceIdDataSource.context.contentResolver, "android_id")
            ?: UUID.randomUUID().toString()
        val appIdentifier = metaDataSource.getApplicationId()
        // Reading the lazy properties here triggers their one-time initialization on the first
        // tracked event.
        val sdkSessionId = this.sdkSessionId
        val sdkIntegrationType = settings.sdkIntegrationType
        val checkoutSessionId = this.checkoutSessionId
        val sdkVersion = config?.session?.sdkVersion
        val platform = config?.session?.platform?.name
        val env = config?.environment
        val clientSessionId = localClientTokenDataSource.clientToken.clientSessionId
        // Device fields common to every event kind, built once and shared by whichever branch is
        // taken.
        val commonData =
            DeviceData(
                batteryLevel = level,
                batteryStatus = status,
                screenSize = screenData,
                deviceId = deviceId
            )

        // Maps each params type to its event class with the same session fields. A UI event's
        // context becomes AnalyticsContextProperties with only the matching field set, for example
        // an IssuerAnalyticsContext sets just issuerId, and a null context stays null. Only the UI
        // branch passes analyticsEventType and createdAt (current epoch millis); the timer branch
        // leaves the third TimerEventProperties value null.
        val event =
            when (params) {
                is UiEventParams ->
                    UiAnalyticsEvent(
                        common = commonData,
                        eventData =
                        UiEventProperties(
                            params.action,
                            params.objectType,
                            params.place,
                            params.objectId,
                            params.context?.let { context ->
                                when (context) {
                                    is PaymentMethodAnalyticsContext ->
                                        AnalyticsContextProperties(paymentMethodType = context.paymentMethodType)
                                    is IssuerAnalyticsContext ->
                                        AnalyticsContextProperties(issuerId = context.issuerId)
                                    is UrlAnalyticsContext ->
                                        AnalyticsContextProperties(url = context.url)
                                    is ErrorAnalyticsContext ->
                                        AnalyticsContextProperties(errorId = context.errorId)
                                    is ScreenAnalyticsContext ->
                                        AnalyticsContextProperties(screen = context.screen)
                                    else -> error("Unsupported event params")
                                }
                            }
                        ),
                        appIdentifier = appIdentifier,
                        sdkSessionId = sdkSessionId,
                        sdkIntegrationType = sdkIntegrationType,
                        checkoutSessionId = checkoutSessionId,
                        sdkVersion = sdkVersion,
                        platform = platform,
                        environment = env,
                        clientSessionId = clientSessionId,
                        analyticsEventType = AnalyticsEventType.UI_EVENT,
                        createdAt = System.currentTimeMillis()
                    )
                is TimerEventParams ->
                    TimerAnalyticsEvent(
                        common = commonData,
                        eventData = TimerEventProperties(params.id, params.type, null),
                        appIdentifier = appIdentifier,
                        sdkSessionId = sdkSessionId,
                        sdkIntegrationType = sdkIntegrationType,
                        checkoutSessionId = checkoutSessionId,
                        sdkVersion = sdkVersion,
                        platform = platform,
                        environment = env,
                        clientSessionId = clientSessionId
                    )
                is MessageEventParams ->
                    MessageAnalyticsEvent(
                        common = commonData,
                        eventData =
                        MessageEventProperties(
                            params.messageType,
                            params.message,
                            params.severity,
                            params.diagnosticsId
                        ),
                        appIdentifier = appIdentifier,
                        sdkSessionId = sdkSessionId,
                        sdkIntegrationType = sdkIntegrationType,
                        checkoutSessionId = checkoutSessionId,
                        sdkVersion = sdkVersion,
                        platform = platform,
                        environment = env,
                        clientSessionId = clientSessionId
                    )
                is SdkFunctionEventParams ->
                    SdkFunctionAnalyticsEvent(
                        common = commonData,
                        eventData = SdkFunctionEventProperties(params.name, params.params),
                        appIdentifier = appIdentifier,
                        sdkSessionId = sdkSessionId,
                        sdkIntegrationType = sdkIntegrationType,
                        checkoutSessionId = checkoutSessionId,
                        sdkVersion = sdkVersion,
                        platform = platform,
                        environment = env,
                        clientSessionId = clientSessionId
                    )
                else -> error("Unsupported event params")
            }

        // addEvent runs now, while trackEvent executes, not when the flow is collected; flowOf
        // only hands its already computed result to each collector.
        return flowOf(localAnalyticsDataSource.addEvent(event))
    }
}
