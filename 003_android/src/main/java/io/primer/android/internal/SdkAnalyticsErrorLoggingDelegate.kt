package io.primer.android.internal

import io.primer.android.domain.error.models.PrimerError
import kotlinx.coroutines.flow.collect

/** Tracks an error that an SDK function gave the app, as an analytics event. */
internal class SdkAnalyticsErrorLoggingDelegate(
    private val analyticsInteractor: AnalyticsInteractor,
) {
    suspend fun logSdkAnalyticsErrors(error: PrimerError) {
        analyticsInteractor(
            AnalyticsEvent(
                "SDK_ERROR",
                mapOf("errorId" to error.errorId, "description" to error.description, "diagnosticsId" to error.diagnosticsId),
            )
        ).collect()
    }
}
