/*
 * Binds the shared tokenization data repository to Klarna, so Klarna instrument params and Klarna
 * request bodies flow through the generic base class with no Klarna-specific logic here.
 */
package io.primer.android.klarna.implementation.tokenization.data.repository

import io.primer.android.configuration.data.model.ConfigurationData
import io.primer.android.core.data.datasource.BaseCacheDataSource
import io.primer.android.klarna.implementation.tokenization.data.mapper.KlarnaTokenizationParamsMapper
import io.primer.android.klarna.implementation.tokenization.data.model.KlarnaPaymentInstrumentDataRequest
import io.primer.android.klarna.implementation.tokenization.domain.model.KlarnaPaymentInstrumentParams
import io.primer.android.payments.core.tokenization.data.datasource.BaseRemoteTokenizationDataSource
import io.primer.android.payments.core.tokenization.data.repository.TokenizationDataRepository

/**
 * Adds no members of its own: all behavior comes from the base class, which receives the remote
 * data source, the cached configuration source and the params mapper in the same order they are
 * declared here.
 */
internal class KlarnaTokenizationDataRepository(
    remoteTokenizationDataSource:
        BaseRemoteTokenizationDataSource<KlarnaPaymentInstrumentDataRequest>,
    localConfigurationDataSource: BaseCacheDataSource<ConfigurationData, ConfigurationData>,
    tokenizationParamsMapper: KlarnaTokenizationParamsMapper,
) : TokenizationDataRepository<KlarnaPaymentInstrumentParams, KlarnaPaymentInstrumentDataRequest>(
    remoteTokenizationDataSource,
    localConfigurationDataSource,
    tokenizationParamsMapper,
)
