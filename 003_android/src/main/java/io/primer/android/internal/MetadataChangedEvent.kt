package io.primer.android.internal

import io.primer.android.components.domain.core.models.metadata.PrimerPaymentMethodMetadata

/**
 * The metadata of the raw data entered changed (e.g. the card network detected from its number);
 * the raw-data manager hands it to its listener.
 */
internal class MetadataChangedEvent(val metadata: PrimerPaymentMethodMetadata) :
    BaseAction(ActionType.HUC_METADATA_CHANGED)
