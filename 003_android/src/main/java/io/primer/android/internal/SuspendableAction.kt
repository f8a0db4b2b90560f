package io.primer.android.internal

/**
 * Registered by the Stripe ACH module; nothing reads a member of it yet.
 */
internal class SuspendableAction
