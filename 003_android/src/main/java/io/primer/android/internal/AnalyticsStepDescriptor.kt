/*
 * Adds nothing to ActionHandler and only passes the AnalyticsInteractor through.
 */
package io.primer.android.internal

internal class AnalyticsStepDescriptor(
    analyticsInteractor: AnalyticsInteractor,
) : ActionHandler(
        analyticsInteractor,
    )
