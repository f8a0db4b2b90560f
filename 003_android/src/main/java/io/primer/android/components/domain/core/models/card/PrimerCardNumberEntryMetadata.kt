/*
 * Card number entry data passed as payment method metadata: detected networks are always present,
 * selectable networks may be null, and the validation source is recorded.
 */
package io.primer.android.components.domain.core.models.card

import io.primer.android.components.domain.core.models.metadata.PrimerPaymentMethodMetadata

data class PrimerCardNumberEntryMetadata(
    val selectableCardNetworks: PrimerCardNetworksMetadata?,
    val detectedCardNetworks: PrimerCardNetworksMetadata,
    val source: ValidationSource
) : PrimerPaymentMethodMetadata
