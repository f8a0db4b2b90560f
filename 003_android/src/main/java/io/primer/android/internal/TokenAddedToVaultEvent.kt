/*
 * Event carrying the token data of a payment method added to the vault.
 */
package io.primer.android.internal

import io.primer.android.domain.tokenization.models.PrimerPaymentMethodTokenData

internal class TokenAddedToVaultEvent(
    val data: PrimerPaymentMethodTokenData,
) : BaseAction(ActionType.TOKEN_ADDED_TO_VAULT)
