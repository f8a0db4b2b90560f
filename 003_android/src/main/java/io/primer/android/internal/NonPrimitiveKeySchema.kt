/*
 * Registers the four property names id, name, disabled and iconUrl in a schema's key collection.
 */
package io.primer.android.internal

internal object NonPrimitiveKeySchema : (CountryCodeValues) -> Unit {
    override fun invoke(schema: CountryCodeValues) {
        schema.keys.add("id")
        schema.keys.add("name")
        schema.keys.add("disabled")
        schema.keys.add("iconUrl")
    }
}
