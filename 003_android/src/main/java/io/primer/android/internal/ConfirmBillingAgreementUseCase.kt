/*
 * Confirms a billing agreement by sending its id and token, together with the current
 * configuration, through the remote repository's data source, and wraps the result in a flow.
 * Errors pass first through a mapper and then through a handler that receives this use case. The
 * whole flow runs on the dispatcher, which defaults to Dispatchers.IO.
 */
package io.primer.android.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal class ConfirmBillingAgreementUseCase(
    private val confirmBillingAgreementRepository: BillingAgreementConfirmRepository,
    val baseErrorEventResolver: BaseErrorEventResolver,
    private val dispatcher: CoroutineDispatcher
) : UseCase<BillingAgreementParams, Unit>() {
    constructor(
        confirmBillingAgreementRepository: BillingAgreementConfirmRepository,
        baseErrorEventResolver: BaseErrorEventResolver
    ) : this(confirmBillingAgreementRepository, baseErrorEventResolver, Dispatchers.IO)

    /**
     * The repository must be a RemoteBillingAgreementConfirmRepository, or the cast throws
     * ClassCastException. The configuration is read when execute is called, not when the flow is
     * collected.
     */
    override fun execute(params: BillingAgreementParams) =
        BillingAgreementResultFlow(
            (confirmBillingAgreementRepository as RemoteBillingAgreementConfirmRepository).let { repository ->
                repository.dataSource.execute(
                    BaseRemoteRequest(
                        repository.configurationDataSource.get(),
                        ConfirmBillingAgreementRequest(params.billingAgreementId, params.token)
                    )
                )
            }
        )
            .doOnError(BillingAgreementErrorMapper)
            .doOnError(BillingAgreementErrorHandler(this))
            .flowOn(dispatcher)
}
