package io.primer.android.internal

/**
 * Maps failed payments API calls to the SDK's errors for the message events built from them.
 */
interface ApiErrorMapper
