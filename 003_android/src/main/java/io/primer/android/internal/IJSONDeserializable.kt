package io.primer.android.internal

/**
 * Marks a model that is read from JSON through a deserializer kept in a static field.
 */
internal interface IJSONDeserializable
