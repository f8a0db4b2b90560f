package io.primer.android.internal

/**
 * Whether the session's payment methods run their mocked flows (a sandbox session): a method with
 * a mock screen shows it instead of its provider's, and the payment is finalized as mocked.
 */
internal interface MockConfigurationRepository {
    fun isMockedFlow(): Boolean
}

/** Mocked flows run in the SANDBOX environment, as the session's configuration names it. */
internal class MockConfigurationDataRepository(
    private val configurationRepository: () -> ConfigurationRepository,
) : MockConfigurationRepository {
    override fun isMockedFlow(): Boolean = configurationRepository().getConfiguration().environment == Environment.SANDBOX
}
