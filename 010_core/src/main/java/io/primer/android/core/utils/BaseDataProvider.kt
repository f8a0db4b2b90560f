package io.primer.android.core.utils

/**
 * Hands out a value that is read when it is needed.
 */
fun interface BaseDataProvider<T> {
    fun provide(): T
}
