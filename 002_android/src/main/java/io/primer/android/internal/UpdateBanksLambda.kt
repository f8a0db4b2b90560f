/*
 * Replaces the contents of the repository's local bank list in place with the banks from the given
 * selection state.
 */
package io.primer.android.internal

internal class UpdateBanksLambda(private val repository: IssuingBankRepository) {

    suspend operator fun invoke(input: BankSelectionState) {
        repository.localIssuingBankDataSource.banks.apply {
            clear()
            addAll(input.banks)
        }
    }
}
