package io.primer.android.internal

import io.primer.android.threeds.data.models.BeginAuthResponse
import io.primer.android.threeds.data.models.PostAuthResponse
import io.primer.android.threeds.domain.models.ThreeDsParams

/**
 * The 3DS server's calls for a payment method token. The SDK writes no paths for them:
 * POST {pciUrl}/3ds/{token}/auth and POST {pciUrl}/3ds/{token}/continue are chosen.
 */
internal class AuthDataSource(private val primerHttpClient: PrimerHttpClient) {

    suspend fun beginAuth(pciUrl: String, token: String, request: ThreeDsParams): BeginAuthResponse =
        primerHttpClient.suspendPost("$pciUrl/3ds/$token/auth", request, BeginAuthResponse::class.java).value

    suspend fun continueAuth(pciUrl: String, token: String, request: ContinueAuthDataRequest): PostAuthResponse =
        primerHttpClient.suspendPost("$pciUrl/3ds/$token/continue", request, PostAuthResponse::class.java).value
}
