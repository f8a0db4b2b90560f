package io.primer.android.internal

/**
 * Extra data attached to an analytics event or an error; each kind names itself by [type].
 */
internal abstract class AnalyticsContext(val type: AnalyticsContextType)
