/*
 * Each call builds a new GooglePayRegistrar around a new GooglePayClientFactory.
 */
package io.primer.android.internal

internal object SdkComponentFactory : () -> GooglePayRegistrar {

    override fun invoke(): GooglePayRegistrar {
        return GooglePayRegistrar(GooglePayClientFactory())
    }
}
