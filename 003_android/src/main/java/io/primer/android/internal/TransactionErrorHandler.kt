/*
 * On a flow error, posts the throwable to the view model's threeDsError and then closes the
 * transaction, emitting nothing to the collector.
 */
package io.primer.android.internal

import com.albedor.threeds.sdk.api.transaction.Transaction
import kotlinx.coroutines.flow.FlowCollector

class TransactionErrorHandler(
	private val viewModel: ThreeDsViewModel,
	private val transaction: Transaction
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {

	override suspend fun invoke(collector: FlowCollector<Any?>, throwable: Throwable) {
		viewModel.threeDsError.postValue(throwable)
		transaction.close()
	}
}
