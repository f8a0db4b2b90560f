/*
 * Runs the handler's resumePaymentDataSource with the context plus key paired to a StringParam of
 * text, and re-emits every resulting event into the collector.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class CollectPairFlowSuspend(private val source: ResumePaymentHandler, private val key: String, private val text: String) {
	suspend operator fun invoke(collector: FlowCollector<EventContext>, context : ActionUpdateContext) {
		val flow =
		source.resumePaymentDataSource.execute(
			CheckoutSdkProfilerFailureReportConfig(context, key to StringParam(text)),
		)
		collector.emitAll(flow)
	}
}
