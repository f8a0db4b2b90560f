/*
 * Describes the client session request as JSON: a primitive clientSessionId plus nested order and
 * paymentMethod objects, each filled in by its own builder.
 */
package io.primer.android.internal

internal object ClientSessionRequestBuilder : (JsonObjectBuilder) -> Unit {
    override fun invoke(
        values: JsonObjectBuilder
    ) {
        values.primitiveKey("clientSessionId")
        values.nonPrimitiveKey("order", OrderRequestBuilder)
        values.nonPrimitiveKey("paymentMethod", PaymentMethodRequestBuilder)
    }
}
