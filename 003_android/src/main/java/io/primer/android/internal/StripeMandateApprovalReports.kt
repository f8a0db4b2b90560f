package io.primer.android.internal

import io.primer.android.analytics.data.models.MessageType
import io.primer.android.analytics.data.models.Severity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/** The mandate's timestamps as the payments API takes them: ISO 8601 in UTC, to the millisecond. */
internal object DateFormatter {
    fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}

/** The mandate's approval, in the SDK log. */
internal suspend fun CoroutineScope.logMandateApproval(delegate: StripeAchMandateTimestampLoggingDelegate, message: String) =
    ReportLogCoroutine(delegate, message)(this)

/** The mandate's approval, as an analytics message. */
internal suspend fun notifyMandateApproval(delegate: StripeAchMandateTimestampLoggingDelegate, message: String) =
    delegate.analyticsInteractor(MessageAnalyticsParams(MessageType.INFO, message, Severity.INFO)).collect()
