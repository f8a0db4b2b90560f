/*
 * Supplies an SdkAnalyticsErrorLoggingDelegate as a zero-argument factory, wiring it to the
 * AnalyticsInteractor resolved from the container's sdkContainer.
 */
package io.primer.android.nolpay.di

import io.primer.android.internal.AnalyticsInteractor
import io.primer.android.internal.NolPayContainer
import io.primer.android.internal.resolve
import io.primer.android.internal.SdkAnalyticsErrorLoggingDelegate

internal class SdkAnalyticsErrorLoggingDelegateProvider(
    private val container: NolPayContainer
) :
    () -> SdkAnalyticsErrorLoggingDelegate {
    override fun invoke(): SdkAnalyticsErrorLoggingDelegate {
        // The interactor is resolved on every invoke, and each call constructs a new delegate.
        return SdkAnalyticsErrorLoggingDelegate(
            container.sdkContainer.resolve<AnalyticsInteractor>()
        )
    }
}
