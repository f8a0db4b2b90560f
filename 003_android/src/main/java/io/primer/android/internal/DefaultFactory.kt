/*
 * Builds a new PaymentRawDataMetadataRetrieverFactory each time it is invoked.
 */
package io.primer.android.internal

internal object DefaultFactory : () -> Any {
    override fun invoke(): PaymentRawDataMetadataRetrieverFactory {
        return PaymentRawDataMetadataRetrieverFactory()
    }
}
