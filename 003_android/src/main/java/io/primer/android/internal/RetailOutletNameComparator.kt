/*
 * Orders retail outlets by name, ignoring case.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet

import java.util.Locale

internal class RetailOutletNameComparator : Comparator<RetailOutlet> {
    override fun compare(a: RetailOutlet, b: RetailOutlet): Int {
        // Locale.ROOT keeps the lowercasing the same on every device locale; "Indomaret" against
        // "alfamart" compares as "indomaret" against "alfamart", so the alfamart outlet sorts
        // first.
        val str1 = a.name.lowercase(Locale.ROOT)
        val str2 = b.name.lowercase(Locale.ROOT)
        return compareValues(str1, str2)
    }
}
