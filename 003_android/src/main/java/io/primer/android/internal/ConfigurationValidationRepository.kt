/*
 * Checks a client token against the locally loaded configuration through the validate source and
 * emits only its success flag. All of this work, including the configuration check, runs only when
 * the returned flow is collected.
 */
package io.primer.android.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ConfigurationValidationRepository(
    private val configurationDataSource: LocalConfigurationDataSource,
    private val validateDataSource: ValidateDataSource
) :
    ValidateTokenRepository {

    /**
     * Validates against the loaded configuration; throws IllegalStateException before it is
     * loaded.
     */
    override fun validate(clientToken: String): Flow<Boolean> = flow {
        val configuration = checkNotNull(configurationDataSource.configuration) {
            "The configuration has not been loaded."
        }
        emit(validateDataSource.validate(configuration, clientToken).success)
    }
}
