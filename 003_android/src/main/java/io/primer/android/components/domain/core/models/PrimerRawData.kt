package io.primer.android.components.domain.core.models

/**
 * The data a payment method takes from the merchant's own inputs (card, phone number, OTP code...),
 * handed to the raw-data manager.
 */
interface PrimerRawData
