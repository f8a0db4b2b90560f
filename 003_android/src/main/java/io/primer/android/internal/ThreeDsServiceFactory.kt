package io.primer.android.internal

import io.primer.android.data.settings.PrimerSettings

/**
 * Builds the mandate rule with the settings of the first SDK container that has them.
 */
internal class ThreeDsServiceFactory(private val parent: StripeAchDependencyModule) : () -> StripeMandateValidator {
    override fun invoke(): StripeMandateValidator =
        StripeMandateValidator(StripeAchDependencyModule.getSdk(parent).resolve<PrimerSettings>())
}
