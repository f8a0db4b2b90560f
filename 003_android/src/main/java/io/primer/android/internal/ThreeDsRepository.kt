package io.primer.android.internal

import io.primer.android.threeds.data.models.PostAuthResponse
import kotlinx.coroutines.flow.Flow

/** Continues a token's 3DS authentication on the server. */
internal interface ThreeDsRepository {
    fun observeContinueAuth(token: String, continueAuthParams: BaseEmptyAction2): Flow<PostAuthResponse>
}
