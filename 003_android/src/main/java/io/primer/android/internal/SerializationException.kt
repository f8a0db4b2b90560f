package io.primer.android.internal

/**
 * A request body could not be written as JSON; thrown before the request is sent.
 */
internal class SerializationException(cause: Exception) : Exception(cause.message, cause)
