/*
 * Turns the raw data in a request into tokenization input by matching a descriptor on payment
 * method type and then mapping the data with that descriptor's serializer.
 */
package io.primer.android.internal

import io.primer.android.components.domain.exception.InvalidTokenizationDataException

internal class TokenizationDataResolver(
    private val request: RawDataRequest,
) {

    suspend fun resolve(
        descriptors: List<BasePaymentMethodDescriptor>,
    ): Any? {
        // If no descriptor matches, first throws NoSuchElementException.
        val descriptor = descriptors.first {
            it.config.paymentMethodType == request.paymentMethodType
        }
        val serializer = descriptor.getDataCollector()?.rawDataSerializer
        // The classes must match exactly, so a subclass of the data type is rejected. A null
        // serializer also fails this check, which keeps the later !! from throwing.
        if (request.data.javaClass != serializer?.dataType?.java) {
            throw InvalidTokenizationDataException(
                request.paymentMethodType,
                request.data::class,
                serializer?.dataType,
            )
        }
        return serializer!!.mapper.map(request.data)
    }
}
