/*
 * Maps Klarna session data to a KlarnaSession. It copies the client token and session id, and
 * turns each payment category, in list order, into a KlarnaPaymentCategory with name, display
 * name, description and image URL.
 */
package io.primer.android.internal

import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaPaymentCategory
import io.primer.android.components.domain.payments.paymentMethods.nativeUi.klarna.models.KlarnaSession

internal fun KlarnaSessionData.toKlarnaSession(): KlarnaSession = KlarnaSession(
    this.clientToken,
    this.sessionId,
    paymentCategories.map { category ->
        KlarnaPaymentCategory(
            category.categoryName,
            category.displayName,
            category.displayDescription,
            category.displayImageUrl
        )
    }
)
