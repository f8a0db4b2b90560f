package io.primer.android.internal

/**
 * One vaulted payment method by its id: from the list last fetched, or fetched now when none was
 * or it is not there.
 */
internal class HeadlessVaultedPaymentMethodInteractor(
    private val repository: VaultedPaymentMethodsRepository,
) {
    suspend operator fun invoke(id: String): VaultedPaymentMethodData =
        repository.vaultedPaymentMethods?.firstOrNull { it.id == id }
            ?: repository.getVaultedPaymentMethods().firstOrNull { it.id == id }
            ?: throw IllegalArgumentException("No vaulted payment method with id $id")
}
