package io.primer.android.internal

/**
 * The payment method configuration repository registered by [SdkBindingModule], on the session
 * configuration source.
 */
internal class PaymentMethodConfigRepository(val localConfigurationDataSource: LocalConfigurationDataSource)
