package io.primer.android.components.manager.vault

/** What a vaulted payment method needs again when it is paid with. */
interface PrimerVaultedPaymentMethodAdditionalData

/** A vaulted card's CVV, asked of the buyer again. */
data class PrimerVaultedCardAdditionalData(val cvv: String) : PrimerVaultedPaymentMethodAdditionalData
