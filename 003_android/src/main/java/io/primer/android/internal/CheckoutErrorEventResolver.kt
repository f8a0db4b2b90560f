package io.primer.android.internal

import io.primer.android.analytics.data.models.MessageType
import io.primer.android.analytics.data.models.Severity
import io.primer.android.data.settings.PrimerSettings
import io.primer.android.domain.error.models.PrimerError

/**
 * The error event resolver of the checkout: every severity is mapped with the registered
 * [ErrorMapper]; the mapped error is tracked in analytics, then dispatched as a
 * [CheckoutErrorEvent] to the checkout event listeners.
 */
internal class CheckoutErrorEventResolver(
    private val analyticsRepository: AnalyticsRepository,
    errorMapper: ErrorMapper,
    logReporter: LogReporter,
    private val settings: PrimerSettings,
    private val eventDispatcher: EventDispatcher
) : BaseErrorEventResolver({ errorMapper }, logReporter) {

    override fun dispatch(error: PrimerError) {
        analyticsRepository.track(
            MessageAnalyticsParams(
                messageType = MessageType.ERROR_MESSAGE,
                message = error.description,
                severity = Severity.ERROR,
                diagnosticsId = error.diagnosticsId,
                context = error.context
            )
        )
        eventDispatcher.dispatch(CheckoutErrorEvent(error.exposedError, settings.sdkIntegrationType))
    }
}
