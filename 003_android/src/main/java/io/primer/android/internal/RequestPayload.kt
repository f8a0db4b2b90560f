package io.primer.android.internal

/**
 * A request body model; its serializer is kept in a static field of its class.
 */
interface RequestPayload
