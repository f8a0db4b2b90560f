/*
 * Validates Stripe options according to the settings' integration type; only HUC requires mandate
 * data.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings
import io.primer.android.data.settings.PrimerStripeOptions

internal class StripeMandateValidator(private val primerSettings: PrimerSettings) :
    ResultMapper<PrimerStripeOptions, ValidationResult> {
    /**
     * Adding a SdkIntegrationType value needs a branch here, since this `when` has no else.
     */
    override fun map(t: PrimerStripeOptions): ValidationResult = when (primerSettings.sdkIntegrationType) {
        // For HUC, non-null mandateData succeeds; null gives a Failure whose IllegalValueException
        // names the STRIPE_MANDATE_DATA field and its key.
        SdkIntegrationType.HUC -> if (t.mandateData != null) {
            MandateValidationSuccess
        } else {
            Failure(
                IllegalValueException(
                    StripeMandateField.STRIPE_MANDATE_DATA,
                    "Required value for ${StripeMandateField.STRIPE_MANDATE_DATA.key} was null."
                )
            )
        }

        // DROP_IN accepts any options, even with null mandateData.
        SdkIntegrationType.DROP_IN -> MandateValidationSuccess
    }
}
