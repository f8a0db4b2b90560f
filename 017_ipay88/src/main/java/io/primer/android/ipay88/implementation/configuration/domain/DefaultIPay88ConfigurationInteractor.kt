/*
 * Ties the generic configuration interactor to the IPay88 config and params types, so that its
 * requests are served by the repository it is given.
 */
package io.primer.android.ipay88.implementation.configuration.domain

import io.primer.android.ipay88.implementation.configuration.domain.model.IPay88Config
import io.primer.android.ipay88.implementation.configuration.domain.model.IPay88ConfigParams
import io.primer.android.paymentmethods.core.configuration.domain.PaymentMethodConfigurationInteractor
import io.primer.android.paymentmethods.core.configuration.domain.repository.PaymentMethodConfigurationRepository

/**
 * Adds no members of its own; the repository goes straight to the base constructor.
 */
internal class DefaultIPay88ConfigurationInteractor(
    configurationRepository: PaymentMethodConfigurationRepository<IPay88Config, IPay88ConfigParams>
) : PaymentMethodConfigurationInteractor<IPay88Config, IPay88ConfigParams>(configurationRepository)
