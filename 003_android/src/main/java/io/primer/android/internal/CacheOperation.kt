package io.primer.android.internal

/**
 * Which end of a measured interval a timer event marks.
 */
internal enum class CacheOperation {
    START,
    END
}
