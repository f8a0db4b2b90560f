package io.primer.android.internal

import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData
import kotlinx.coroutines.flow.Flow

/**
 * The repository that tokenizes payment methods; [PaymentRepositoryImpl] is the one registered.
 */
internal interface PaymentRepository {
    /**
     * Tokenizes the payment instrument of [params] for the intent it names.
     */
    fun tokenize(params: TokenizationParams): Flow<PrimerPaymentMethodTokenData?>

    /**
     * Tokenizes [paymentMethod], the payment method a session of [params] is paying with.
     */
    fun tokenize(
        params: SessionParams,
        paymentMethod: BaseVaultPaymentInstrumentParams,
    ): Flow<PrimerPaymentMethodTokenData?>
}
