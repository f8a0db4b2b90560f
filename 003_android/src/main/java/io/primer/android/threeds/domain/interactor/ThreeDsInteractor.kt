/*
 * Declares the 3-D Secure steps, each exposing its result as a Flow. The Transaction from
 * authenticateSdk and the BeginAuthResponse from beginRemoteAuth are the inputs performChallenge
 * takes, with an Activity, to emit ChallengeStatusData. continueRemoteAuth then turns an SDK token
 * id into a PostAuthResponse.
 */
package io.primer.android.threeds.domain.interactor

import android.app.Activity
import com.albedor.threeds.sdk.api.transaction.Transaction
import io.primer.android.threeds.data.models.BeginAuthResponse
import io.primer.android.threeds.data.models.PostAuthResponse
import io.primer.android.threeds.domain.models.ChallengeStatusData
import io.primer.android.threeds.domain.models.ThreeDsInitParams
import io.primer.android.threeds.domain.models.ThreeDsParams
import kotlinx.coroutines.flow.Flow

internal interface ThreeDsInteractor {

    /**
     * Unlike the other steps, initialize is a suspend function as well as returning a Flow.
     */
    suspend fun initialize(threeDsInitParams: ThreeDsInitParams): Flow<Unit>

    fun authenticateSdk(): Flow<Transaction>

    fun beginRemoteAuth(threeDsParams: ThreeDsParams): Flow<BeginAuthResponse>

    fun performChallenge(
        activity: Activity,
        transaction: Transaction,
        authResponse: BeginAuthResponse
    ): Flow<ChallengeStatusData>

    fun continueRemoteAuth(sdkTokenId: String): Flow<PostAuthResponse>

    fun cleanup()
}
