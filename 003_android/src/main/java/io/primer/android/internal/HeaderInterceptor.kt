/*
 * An OkHttp interceptor that rebuilds each outgoing request with the JSON content type, SDK
 * version, client kind, checkout session ID and client access token headers, then passes it down
 * the chain. The session ID and token are read from their holders on every request, so changes
 * apply to later calls.
 */
package io.primer.android.internal

import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(
    private val checkoutSession: CheckoutSessionIdDataSource,
    private val clientToken: ClientTokenHolder
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // React Native hosts are recognised by their activity class being on the classpath
        val isReactNative = try {
            // The class lookup repeats on every intercepted request. A ClassNotFoundException
            // selects the native client type.
            Class.forName("com.facebook.react.ReactActivity")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values for it.
        return chain.proceed(
            chain.request()
                .newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Primer-SDK-Version", "2.28.0")
                .addHeader(
                    "Primer-SDK-Client",
                    (
                        if (isReactNative) {
                            SdkClientType.RN_ANDROID
                        } else {
                            SdkClientType.ANDROID_NATIVE
                        }
                        ).name
                )
                .addHeader(
                    "Primer-SDK-Checkout-Session-ID",
                    checkoutSession.checkoutSessionId
                )
                .addHeader(
                    "Primer-Client-Token",
                    clientToken.clientToken.accessToken
                )
                .build()
        )
    }
}
