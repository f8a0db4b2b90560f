package io.primer.android.internal

/**
 * What the user did with a UI element, for UI analytics events.
 */
internal enum class UIAnalyticsAction {
    CLICK,
    HOVER,
    VIEW,
    FOCUS,
    BLUR,
    PRESENT
}
