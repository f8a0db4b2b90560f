/*
 * Orders retail outlets alphabetically by name, ignoring case.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet
import java.util.Comparator
import java.util.Locale

internal class RetailOutletNameComparator2 : Comparator<RetailOutlet> {

    override fun compare(o1: RetailOutlet, o2: RetailOutlet): Int {
        // Locale.ROOT keeps lowercasing the same on every device locale.
        return compareValues(o1.name.lowercase(Locale.ROOT), o2.name.lowercase(Locale.ROOT))
    }
}
