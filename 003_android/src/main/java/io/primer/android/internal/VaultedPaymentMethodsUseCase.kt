package io.primer.android.internal

import io.primer.android.components.manager.vault.PrimerVaultedCardAdditionalData
import io.primer.android.components.manager.vault.PrimerVaultedPaymentMethodAdditionalData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Exchanges a vaulted payment method for a token to pay with (a card's CVV goes with it when
 * given again). A failure reaches the checkout listener through [baseErrorEventResolver].
 */
internal class VaultedPaymentMethodsUseCase(
    private val exchangeDataSourceRegistry: VaultedPaymentMethodExchangeDataSourceRegistry,
    private val configurationDataSource: LocalConfigurationDataSource,
    val baseErrorEventResolver: BaseErrorEventResolver,
) {
    fun execute(
        vaultedPaymentMethod: VaultedPaymentMethodData,
        additionalData: PrimerVaultedPaymentMethodAdditionalData?,
    ): Flow<Any?> = flow {
        val configuration = checkNotNull(configurationDataSource.configuration) { "The session configuration is not loaded" }
        emit(
            exchangeDataSourceRegistry.exchange(
                configuration.pciUrl,
                vaultedPaymentMethod.id,
                (additionalData as? PrimerVaultedCardAdditionalData)?.cvv,
            )
        )
    }.catch(ErrorHandlerCollector(this))
}
