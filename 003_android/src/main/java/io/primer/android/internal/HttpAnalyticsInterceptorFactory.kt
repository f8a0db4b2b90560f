package io.primer.android.internal

import io.primer.android.analytics.data.interceptors.HttpAnalyticsInterceptor

/**
 * Builds the interceptor that reports each network call to analytics.
 */
internal object HttpAnalyticsInterceptorFactory : () -> HttpAnalyticsInterceptor {
    override fun invoke(): HttpAnalyticsInterceptor = HttpAnalyticsInterceptor()
}
