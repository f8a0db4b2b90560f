/*
 * Payment method descriptor with an id, a name, a logo URL and a fixed type of 2.
 */
package io.primer.android.internal

data class BankItemLoading(
    override val id: String,
    override val name: String,
    override val logoUrl: String
) : PaymentMethodDescriptor(id, name, logoUrl) {
    override val type: Int
        get() = 2
}
