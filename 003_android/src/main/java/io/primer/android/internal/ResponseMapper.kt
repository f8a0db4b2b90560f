/*
 * Flattens a response holder into a PaypalOrderInfo. Payer email, external id and names are null
 * when payer info is absent.
 */
package io.primer.android.internal

internal class ResponseMapper {
    suspend fun map(input: ResponseDataHolder) = with(input) {
        PaypalOrderInfo(
            orderId,
            payerInfo?.email,
            payerInfo?.externalPayerId,
            payerInfo?.firstName,
            payerInfo?.lastName
        )
    }
}
