package io.primer.android.internal

/** The rules a session must pass before the vault manager is created: it names a customer. */
internal class VaultManagerInitValidationRulesResolver(
    private val configurationRepository: ConfigurationRepository,
) {
    fun resolve(): List<ResultMapper<Any, ValidationResult>> = listOf(CustomerIdValidator(configurationRepository))
}
