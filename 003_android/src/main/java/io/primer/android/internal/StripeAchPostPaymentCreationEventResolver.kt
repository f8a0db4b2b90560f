package io.primer.android.internal

/**
 * Registered by the Stripe ACH module for the steps that follow payment creation; nothing reads a
 * member of it yet.
 */
internal class StripeAchPostPaymentCreationEventResolver
