package io.primer.android.internal

import kotlinx.coroutines.flow.Flow

/**
 * Asks the payments API whether a client token is valid for the loaded configuration.
 */
internal interface ValidateTokenRepository {
    fun validate(clientToken: String): Flow<Boolean>
}
