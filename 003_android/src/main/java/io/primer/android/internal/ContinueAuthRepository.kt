/*
 * Implements ThreeDsRepository by running a ContinueAuthFlowHandler, given this repository, the
 * token and the parameters, over the stored configuration flow.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.transformLatest

internal class ContinueAuthRepository(
    val dataSource: AuthDataSource,
    private val configurationDataSource: LocalConfigurationDataSource
) : ThreeDsRepository {
    override fun observeContinueAuth(
        token: String,
        continueAuthParams: BaseEmptyAction2
    ) = configurationDataSource.get()
        .transformLatest(
            ContinueAuthFlowHandler(
                this,
                token,
                continueAuthParams
            )
        )
}
