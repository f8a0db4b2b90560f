package io.primer.android.components.domain.core.models.bancontact

import io.primer.android.components.domain.core.models.metadata.PrimerPaymentMethodMetadata
import io.primer.android.ui.CardNetwork

/** The network of the Bancontact card's number as typed. */
data class PrimerBancontactCardMetadata(val cardNetwork: CardNetwork.Type) : PrimerPaymentMethodMetadata
