package io.primer.android.components.domain.core.models.metadata

/**
 * What the raw-data manager reports about the data entered so far (e.g. the card networks detected
 * from the card number).
 */
interface PrimerPaymentMethodMetadata
