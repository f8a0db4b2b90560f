package io.primer.android.internal

/**
 * NONE logs values as they are, LIST masks the values that are not on the allow lists (headers on
 * the block list), REDACT_BODY replaces the whole body.
 */
enum class ObfuscationLevel {
    NONE,
    LIST,
    REDACT_BODY
}
