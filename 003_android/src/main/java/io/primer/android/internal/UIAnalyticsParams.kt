/*
 * Analytics params for a UI action on an element type in a screen mode, with optional target and
 * context.
 */
package io.primer.android.internal

internal data class UIAnalyticsParams(
    val action: UIAnalyticsAction,
    val objectType: ElementType,
    val place: ScreenMode,
    val objectId: ActionTarget? = null,
    val context: AnalyticsContext? = null
) : AnalyticsEventParams()
