/*
 * Bank list entry in its disabled form, reporting the fixed view type 1.
 */
package io.primer.android.internal

internal data class BankItemDisabled(
    override val id: String,
    override val name: String,
    override val logoUrl: String
) : BankItem(id, name, logoUrl) {

    override val type: Int
        get() = 1
}
