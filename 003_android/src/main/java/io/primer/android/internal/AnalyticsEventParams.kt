package io.primer.android.internal

/**
 * What a caller asks to track; the repository turns it into an event with the device and session
 * data of the moment.
 */
internal abstract class AnalyticsEventParams
