/*
 * Runs the status interactor for one URL and payment method type, sending each emitted value to
 * AsyncStatusCollector and any upstream error to AsyncStatusErrorHandler.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.catch

/**
 * Suspends until the flow completes, because collect is the terminal call.
 */
internal suspend fun billingAgreementFlow(handler: AsyncMethodStatusHandler, url: String, paymentMethodType: String) =
    handler.statusInteractor.execute(
        AsyncMethodParams(url = url, paymentMethodType = paymentMethodType)
    ).catch(AsyncStatusErrorHandler(handler, null)).collect(AsyncStatusCollector(handler))
