/*
 * Sends analytics events tagged with a payment method type and the manager's category.
 */
package io.primer.android.internal

import io.primer.android.components.domain.core.models.PrimerPaymentMethodManagerCategory
import kotlinx.coroutines.flow.collect

internal class PaymentMethodAnalytics(
	private val category: PrimerPaymentMethodManagerCategory,
	private val analyticsInteractor: AnalyticsInteractor
) {

	suspend fun sendEvent(
		eventName: String,
		paymentMethodType: String,
		params: Map<String, String?>
	) {
		// Caller params are added after the two tags, so a params key named paymentMethodType or
		// category replaces that tag; collect runs the returned flow and suspends until it
		// completes.
		analyticsInteractor(params = AnalyticsEvent(
			eventName,
			mapOf(
				Pair("paymentMethodType", paymentMethodType),
				Pair("category", category.name)
			) + params
		))
			.collect()
	}
}
