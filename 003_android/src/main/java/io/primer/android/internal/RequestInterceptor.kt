/*
 * Stamps each outgoing request with the SDK version and client type, then passes the changed copy
 * down the chain.
 */
package io.primer.android.internal

import io.primer.android.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the SDK's version and client headers to every request.
 */
internal class RequestInterceptor : Interceptor {
    /**
     * header() replaces any value already set under the same name.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("Primer-SDK-Version", BuildConfig.SDK_VERSION_STRING)
                .header("Primer-SDK-Client", SdkClientType.ANDROID_NATIVE.name)
                .build()
        )
}
