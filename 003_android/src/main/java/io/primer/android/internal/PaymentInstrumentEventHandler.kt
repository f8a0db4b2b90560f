/*
 * Turns a payment instrument token into one dispatched event, chosen by two config flags.
 * paymentHandling picks a success event for AUTO and a resume event for MANUAL, and fromHUC picks
 * the Huc variant of each. Every event gets the token and a new resume handler that the factory
 * creates for the given instrument type.
 */
package io.primer.android.internal

import io.primer.android.data.settings.PrimerPaymentHandling
import io.primer.android.data.settings.internal.PrimerConfig

internal class PaymentInstrumentEventHandler(
    private val config: PrimerConfig,
    private val resumeHandlerFactory: ResumeHandlerFactory,
    private val eventDispatcher: EventDispatcher
) {

    /**
     * Dispatches the event matching the configured payment handling.
     */
    internal fun emitPaymentMethod(paymentInstrumentType: String, token: String?, isVaulting: Boolean) {
        // Example: MANUAL with fromHUC false yields a PaymentMethodResumeEvent, and AUTO with
        // fromHUC true yields a HucPaymentMethodSuccessEvent.
        when (config.settings.paymentHandling) {
            PrimerPaymentHandling.AUTO -> {
                // In the fromHUC case, both vaulting and non-vaulting flows dispatch the success event.
                // The success event carries the token.
                val event: BaseAction = if (config.settings.fromHUC) {
                    if (isVaulting) {
                        // A null token is sent as an empty string, here and in every other event
                        // built below.
                        HucPaymentMethodSuccessEvent(
                            token = token ?: "",
                            resumeHandler = resumeHandlerFactory.create(paymentInstrumentType)
                        )
                    } else {
                        HucPaymentMethodSuccessEvent(
                            token = token ?: "",
                            resumeHandler = resumeHandlerFactory.create(paymentInstrumentType)
                        )
                    }
                } else {
                    PaymentMethodSuccessEvent(
                        token = token ?: "",
                        resumeHandler = resumeHandlerFactory.create(paymentInstrumentType)
                    )
                }

                eventDispatcher.dispatch(event)
            }
            PrimerPaymentHandling.MANUAL -> {
                // MANUAL dispatches resume events instead of success events, again split by
                // fromHUC.
                val event: BaseAction = if (config.settings.fromHUC) {
                    HucPaymentMethodResumeEvent(
                        token = token ?: "",
                        resumeHandler = resumeHandlerFactory.create(paymentInstrumentType)
                    )
                } else {
                    PaymentMethodResumeEvent(
                        token = token ?: "",
                        resumeHandler = resumeHandlerFactory.create(paymentInstrumentType)
                    )
                }

                eventDispatcher.dispatch(event)
            }
        }
    }
}
