/*
 * Builds one analytics event request per track call and appends it to an in-memory event list,
 * which is then written to file. track reads device, app, session and configuration values from
 * the injected sources once, picks the request type from the runtime type of the params, and fills
 * every request with the same device block and session fields. The SDK session id is a random UUID
 * created once per repository instance and shared by every event that instance records. Appending
 * to the list happens under a lock on the local analytics source, and the file write follows with
 * the list as getEvents returns it.
 */
package io.primer.android.internal

import io.primer.android.analytics.data.interceptors.HttpAnalyticsInterceptor
import io.primer.android.data.settings.PrimerSettings
import java.util.UUID

internal class AnalyticsRepositoryImpl(
    private val localConfigurationDataSource: LocalConfigurationDataSource,
    private val localClientTokenDataSource: ClientTokenHolder,
    private val analyticsDataSender: AnalyticsDataSender,
    internal val localAnalyticsDataSource: AnalyticsDefaults,
    internal val fileAnalyticsDataSource: AndroidAnalyticsSource,
    private val screenSizeDataSource: ContextDependencies,
    private val batteryLevelDataSource: BatteryLevelDataSource,
    private val batteryStatusDataSource: BatteryStatusDataSource,
    private val deviceIdDataSource: DeviceIdDataSource,
    private val metaDataSource: ParentApplicationIdProvider,
    private val networkTypeDataSource: ContextStateStore,
    private val uncaughtHandlerDataSource: UncaughtHandlerDataSource,
    private val networkCallDataSource: HttpAnalyticsInterceptor,
    private val timerDataSource: TimerDataSource,
    private val messagePropertiesDataSource: MessagePropertiesEventSource,
    private val checkoutSessionIdDataSource: CheckoutSessionIdDataSource,
    private val settings: PrimerSettings
) : AnalyticsRepository {

    /**
     * Created through lazy on the first track call and reused afterwards, so every event from this
     * instance carries the same session id, while a new repository instance gets a new one.
     */
    private val sdkSessionId: String by lazy { UUID.randomUUID().toString() }

    /**
     * Throws IllegalStateException for params of any type other than the four handled below. All
     * shared values are read before the branch, so each event carries one snapshot of them taken
     * at call time.
     */
    override fun track(params: AnalyticsEventParams) {
        val configuration = localConfigurationDataSource.configuration
        val batteryLevel = batteryLevelDataSource.batteryLevel
        val batteryStatus = batteryStatusDataSource.batteryStatus
        // ScreenData takes the height first and then the width, both read from the object held in
        // lazyDependencies.
        val screenSize =
            screenSizeDataSource.lazyDependencies.value.let {
                ScreenData(
                    it.heightPixels,
                    it.widthPixels
                )
            }
        val deviceId = deviceIdDataSource.deviceId
        val appId = metaDataSource.parentApplicationId
        val sdkSessionId = this.sdkSessionId
        val sdkIntegrationType = settings.sdkIntegrationType
        val paymentHandling = settings.paymentHandling
        val checkoutSessionId: String =
            checkoutSessionIdDataSource.checkoutSessionId
        // These three are null when no configuration is loaded, and the first two are also null
        // when it has no client session. They are passed on as null rather than rejected.
        val clientSessionId: String? = configuration?.clientSession?.clientSessionId
        val orderId: String? = configuration?.clientSession?.orderId
        val merchantId: String? = configuration?.primerAccountId
        // The local clientToken holds the token's analyticsUrlV2, which every request below sends
        // as analyticsUrl.
        val clientToken = localClientTokenDataSource.clientToken.analyticsUrlV2

        val event =
            when (params) {
                is UIAnalyticsParams -> {
                    // The same DeviceInfo is built in each branch from the values read once above.
                    val device = DeviceInfo(
                        batteryLevel = batteryLevel,
                        batteryStatus = batteryStatus,
                        screen = screenSize,
                        deviceId = deviceId
                    )
                    // The optional context is converted with AnalyticsContextMapper, and a null
                    // context stays null.
                    UIAnalyticsEventRequest(
                        device = device,
                        content = UIAnalyticsContent(
                            action = params.action,
                            place = params.place,
                            `object` = params.objectType,
                            objectId = params.objectId,
                            context = params.context?.let { AnalyticsContextMapper.map(it) }
                        ),
                        appId = appId,
                        sessionId = sdkSessionId,
                        fromIntegration = sdkIntegrationType,
                        paymentHandling = paymentHandling,
                        checkoutSessionId = checkoutSessionId,
                        clientSessionId = clientSessionId,
                        orderId = orderId,
                        merchantId = merchantId,
                        analyticsUrl = clientToken
                    )
                }
                is TimerAnalyticsParams -> {
                    val device = DeviceInfo(
                        batteryLevel = batteryLevel,
                        batteryStatus = batteryStatus,
                        screen = screenSize,
                        deviceId = deviceId
                    )

                    // Unlike the UI and message branches, the timer branch passes its context
                    // through without AnalyticsContextMapper.
                    TimerAnalyticsEventRequest(
                        device = device,
                        content = TimerAnalyticsContent(
                            id = params.id,
                            timerType = params.timerType,
                            duration = params.duration,
                            context = params.context
                        ),
                        appId = appId,
                        sessionId = sdkSessionId,
                        fromIntegration = sdkIntegrationType,
                        paymentHandling = paymentHandling,
                        checkoutSessionId = checkoutSessionId,
                        clientSessionId = clientSessionId,
                        orderId = orderId,
                        merchantId = merchantId,
                        analyticsUrl = clientToken
                    )
                }

                is MessageAnalyticsParams -> {
                    val device = DeviceInfo(
                        batteryLevel = batteryLevel,
                        batteryStatus = batteryStatus,
                        screen = screenSize,
                        deviceId = deviceId
                    )
                    MessageAnalyticsEventRequest(
                        device = device,
                        content = MessageAnalyticsPayload(
                            messageType = params.messageType,
                            message = params.message,
                            severity = params.severity,
                            diagnosticsId = params.diagnosticsId,
                            context = params.context?.let { AnalyticsContextMapper.map(it) }
                        ),
                        appId = appId,
                        sessionId = sdkSessionId,
                        fromIntegration = sdkIntegrationType,
                        paymentHandling = paymentHandling,
                        checkoutSessionId = checkoutSessionId,
                        clientSessionId = clientSessionId,
                        orderId = orderId,
                        merchantId = merchantId,
                        analyticsUrl = clientToken
                    )
                }

                is AnalyticsEvent -> {
                    val device = DeviceInfo(
                        batteryLevel = batteryLevel,
                        batteryStatus = batteryStatus,
                        screen = screenSize,
                        deviceId = deviceId
                    )
                    // Null parameter values become empty strings, so {"step": null} is sent as
                    // {"step": ""}, and keys are kept as they are.
                    CommandAnalyticsEventRequest(
                        device = device,
                        content = FunctionPropertiesRequest(
                            name = params.name,
                            params = params.params.mapValues { it.value.orEmpty() }
                        ),
                        appId = appId,
                        sessionId = sdkSessionId,
                        fromIntegration = sdkIntegrationType,
                        paymentHandling = paymentHandling,
                        checkoutSessionId = checkoutSessionId,
                        clientSessionId = clientSessionId,
                        orderId = orderId,
                        merchantId = merchantId,
                        analyticsUrl = clientToken
                    )
                }
                else -> error("Unsupported event params")
            }

        // The add holds the lock on the localAnalyticsDataSource object itself, so code that
        // synchronizes on that same object sees the list either before or after this event is
        // added.
        synchronized(localAnalyticsDataSource) {
            localAnalyticsDataSource.analyticsEvents.add(event)
        }
        // Runs after the lock is released and passes the result of getEvents to the file source,
        // rather than only the event built here.
        fileAnalyticsDataSource.write(localAnalyticsDataSource.getEvents())
    }
}
