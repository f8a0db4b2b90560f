package io.primer.android.internal

/**
 * The same marker of array-shaped request bodies under the name some models use.
 */
internal typealias JsonArrayInput = JSONArraySerializable
