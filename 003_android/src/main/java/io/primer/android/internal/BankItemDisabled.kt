/*
 * Bank item variant whose type code is fixed at 1, with the other fields passed straight to
 * BankItem.
 */
package io.primer.android.internal

data class BankItemDisabled(
    override val id: String,
    override val name: String,
    override val logoUrl: String
) : BankItem(id, name, logoUrl) {
    override val type: Int
        get() = 1
}
