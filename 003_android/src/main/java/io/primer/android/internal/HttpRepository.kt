package io.primer.android.internal

/**
 * The common type of the SDK's data sources and repositories that sit on the HTTP client.
 */
interface HttpRepository
