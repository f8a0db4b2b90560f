package io.primer.android.components.manager.raw

import io.primer.android.components.domain.core.models.metadata.PrimerPaymentMethodMetadata
import io.primer.android.components.domain.error.PrimerInputValidationError

/**
 * What the raw-data manager tells the app about the data it was given.
 */
interface PrimerHeadlessUniversalCheckoutRawDataManagerListener {
    /** The data was validated: valid exactly when [errors] is empty. */
    fun onValidationChanged(isValid: Boolean, errors: List<PrimerInputValidationError>)

    /** What the data tells about the payment method, e.g. the card's network. */
    fun onMetadataChanged(metadata: PrimerPaymentMethodMetadata) = Unit
}
