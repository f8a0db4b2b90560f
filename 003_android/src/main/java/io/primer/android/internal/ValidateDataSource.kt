/*
 * Posts the client token, converted by toValidationTokenData, to the configuration's validate
 * endpoint and returns the parsed answer.
 */
package io.primer.android.internal

import io.primer.android.data.token.validation.model.toValidationTokenData

/**
 * POST {baseUrl}/client-token/validate, where the base URL is the configuration's core URL.
 */
internal class ValidateDataSource(
    private val httpClient: PrimerHttpClient,
) {
    /**
     * No failure of suspendPost is caught here; each one reaches the caller.
     */
    suspend fun validate(configuration: ConfigurationDataResponse, clientToken: String): ValidationTokenResponse =
        httpClient.suspendPost(
            "${configuration.coreUrl}/client-token/validate",
            clientToken.toValidationTokenData(),
            ValidationTokenResponse::class.java,
        ).value
}
