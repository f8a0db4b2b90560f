/*
 * Invoked with CountryCodeValues, it runs three key-declaration steps in a fixed order: begin, add
 * the displayName entry, then finish.
 */
package io.primer.android.internal

internal object DisplayNameKeyBuilder : (CountryCodeValues) -> Unit {
    override fun invoke(value: CountryCodeValues) {
        KeyDeclarationStart.begin(value, "\$this\$nonPrimitiveKey", "displayName", "value")
        KeyDeclarationEntry.add("displayName", value.entries, "value", "value")
        KeyDeclarationEnd.finish("value", value.entries)
    }
}
