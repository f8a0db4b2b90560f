package io.primer.android.internal

/**
 * The name the tokenization and payment method repositories give the session's configuration
 * source: it is the registered [LocalConfigurationDataSource].
 */
internal typealias CheckoutState = LocalConfigurationDataSource
