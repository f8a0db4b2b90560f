package io.primer.android.internal

/**
 * Marks a model that is sent as a JSON array; its serializer is a [JSONArraySerializer].
 */
internal interface JSONArraySerializable
