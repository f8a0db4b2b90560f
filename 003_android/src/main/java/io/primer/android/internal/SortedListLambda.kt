/*
 * Returns a new list of retail outlets ordered by RetailOutletNameComparator, leaving the input
 * unchanged.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.retailOutlets.models.RetailOutlet

internal class SortedListLambda : suspend (List<RetailOutlet>) -> List<RetailOutlet> {
  override suspend fun invoke(input: List<RetailOutlet>): List<RetailOutlet> =
      input.sortedWith(RetailOutletNameComparator())
}
