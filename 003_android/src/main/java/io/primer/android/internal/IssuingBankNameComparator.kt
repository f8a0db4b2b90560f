/*
 * Orders issuing banks by lowercased name, so "Bank" and "bank" compare as equal.
 */
package io.primer.android.internal

import io.primer.android.domain.rpc.banks.models.IssuingBank

import java.util.Comparator

internal class IssuingBankNameComparator : Comparator<IssuingBank> {

    override fun compare(first: IssuingBank, second: IssuingBank): Int {
        return compareValues(first.name.lowercase(), second.name.lowercase())
    }
}
