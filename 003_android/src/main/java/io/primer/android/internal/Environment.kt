package io.primer.android.internal

/**
 * The payments environment a configuration belongs to, as named by the configuration's
 * "environment" field.
 */
internal enum class Environment {
    DEV,
    STAGING,
    SANDBOX,
    PRODUCTION,
}
