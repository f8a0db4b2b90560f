package io.primer.android.internal

/**
 * How much of each HTTP exchange is logged; each level includes the ones before it.
 */
internal enum class HttpLoggingLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
