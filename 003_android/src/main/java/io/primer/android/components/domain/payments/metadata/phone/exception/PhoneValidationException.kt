package io.primer.android.components.domain.payments.metadata.phone.exception

/**
 * A phone number whose country calling code or national number can't be read.
 */
class PhoneValidationException(message: String) : IllegalArgumentException(message)
