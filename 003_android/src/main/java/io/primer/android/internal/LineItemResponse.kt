package io.primer.android.internal

/**
 * One line item (or fee) of the client session's order. Amounts are in minor units; only
 * quantity is always present.
 */
internal data class LineItemResponse(
    val name: String?,
    val itemId: String?,
    val description: String?,
    val amount: Int?,
    val quantity: Int,
    val discountAmount: Int?,
    val taxAmount: Int?,
    val taxCode: String?,
) : DeserializedModel
