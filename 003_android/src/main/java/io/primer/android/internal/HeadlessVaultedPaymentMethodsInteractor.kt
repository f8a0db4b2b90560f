package io.primer.android.internal

import io.primer.android.domain.tokenization.models.PrimerVaultedPaymentMethod

/** The session customer's vaulted payment methods, fetched anew, as the app sees them. */
internal class HeadlessVaultedPaymentMethodsInteractor(
    private val repository: VaultedPaymentMethodsRepository,
) {
    suspend operator fun invoke(): List<PrimerVaultedPaymentMethod> =
        repository.getVaultedPaymentMethods().map { it.toVaultedPaymentMethod() }
}
