/*
 * A suspend function that returns the value held by any ResultWrapper.
 */
package io.primer.android.internal

val unwrapValue: suspend (ResultWrapper<*>) -> Any? = { wrapper -> wrapper.value }
