/*
 * Polls a payment method's status over HTTP and turns the result into events. A flow builder sends
 * the request, the response is mapped, the wrapped result is retried under a predicate and moved
 * to a dispatcher, and each value and any error are then handed to actions that get this use case.
 */
package io.primer.android.internal

import java.util.HashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry

internal class RequestFlowUseCase(
  val paymentMethodStatusRepository: PaymentMethodStatusRepository,
  val paymentMethodRepository: PaymentMethodRepository,
  val resumeEventResolver: PaymentInstrumentEventHandler,
  val baseErrorEventResolver: BaseErrorEventResolver,
  val eventDispatcher: EventDispatcher,
  val dispatcher: CoroutineDispatcher,
) : UseCase<PaymentMethodStatusParams, Any?>() {
  /**
   * Secondary constructor defaulting the dispatcher to Dispatchers.IO.
   */
  constructor(
      paymentMethodStatusRepository: PaymentMethodStatusRepository,
      paymentMethodRepository: PaymentMethodRepository,
      resumeEventResolver: PaymentInstrumentEventHandler,
      baseErrorEventResolver: BaseErrorEventResolver,
      eventDispatcher: EventDispatcher,
  ) : this(
      paymentMethodStatusRepository,
      paymentMethodRepository,
      resumeEventResolver,
      baseErrorEventResolver,
      eventDispatcher,
      Dispatchers.IO,
  )

  override fun execute(params: PaymentMethodStatusParams): Flow<Any?> {
      // Requests the payment method status from the given URL without extra headers.
      val url = params.url
      // Needs the data-repository implementation to reach its HTTP client; another type fails with
      // a ClassCastException.
      val repository = paymentMethodStatusRepository as PaymentMethodStatusDataRepository
      val dataSource = repository.statusDataSource
      val httpClient = dataSource.httpClient
      // A new, empty header map is built on each execute call.
      val headers = HashMap<String, String>()
      // mapLatest drops the mapping of an older response once a newer one arrives.
      val statusFlow = flow(StatusRequestBlock(url, httpClient, headers, null))
          .mapLatest(StatusResponseMapper(null))

      // retry re-collects upstream, so it re-sends the request, as long as the predicate accepts
      // the exception; flowOn puts request, mapping and retry on the dispatcher, while the event
      // action and error handler run in the collector's context.
      return StatusResultFlow(statusFlow)
          .retry(predicate = StatusRetryPredicate(null))
          .flowOn(dispatcher)
          .onEach(StatusEventAction(this, null))
          .doOnError(StatusErrorHandler(this, params))
  }
}
