package io.primer.android.internal

/**
 * Marks a model read from a JSON response; its deserializer is kept in a static field of its class.
 */
interface BillingAgreementResponse
