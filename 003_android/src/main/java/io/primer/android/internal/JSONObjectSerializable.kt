package io.primer.android.internal

/**
 * Marks a model that is sent as a JSON object; its serializer is a [JSONObjectSerializer].
 */
internal interface JSONObjectSerializable
