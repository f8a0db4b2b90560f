/*
 * Gives a short name to the configuration interactor type for IPay88 config and params, so callers
 * can leave out the generic arguments.
 */
@file:JvmName("DefaultIPay88ConfigurationInteractorKt")

package io.primer.android.ipay88.implementation.configuration.domain

import io.primer.android.ipay88.implementation.configuration.domain.model.IPay88Config
import io.primer.android.ipay88.implementation.configuration.domain.model.IPay88ConfigParams
import io.primer.android.paymentmethods.core.configuration.domain.PaymentMethodConfigurationInteractor

/**
 * Internal, so the alias can be used only inside this module.
 */
internal typealias IPay88ConfigurationInteractor =
        PaymentMethodConfigurationInteractor<IPay88Config, IPay88ConfigParams>
