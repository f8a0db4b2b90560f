package io.primer.android.internal

/**
 * Written as "eventType"; it tells which event class an event read back from storage is.
 */
internal enum class AnalyticsEventType {
    UI_EVENT,
    TIMER_EVENT,
    MESSAGE_EVENT,
    SDK_FUNCTION_EVENT,
    NETWORK_CALL_EVENT
}
