package io.primer.android.banks.implementation.rpc.domain

import io.primer.android.banks.implementation.rpc.domain.repository.IssuingBankRepository
import io.primer.android.domain.rpc.banks.models.IssuingBank
import io.primer.android.internal.IssuingBankNameComparator

/** The banks of a payment method, ordered by name. */
internal class BanksInteractor(private val repository: IssuingBankRepository) {
    suspend operator fun invoke(paymentMethodType: String, locale: String): Result<List<IssuingBank>> =
        runCatching { repository.getIssuingBanks(paymentMethodType, locale).sortedWith(IssuingBankNameComparator()) }
}

/** The banks last fetched whose name holds [text] (any case), ordered by name. */
internal class BanksFilterInteractor(private val repository: IssuingBankRepository) {
    operator fun invoke(text: String): List<IssuingBank> =
        repository.getCachedIssuingBanks().filter { it.name.contains(text.trim(), ignoreCase = true) }
            .sortedWith(IssuingBankNameComparator())
}
