/*
 * An IllegalStateException that carries a protocol version string and the resolution context.
 */
package io.primer.android.internal

class InvalidProtocolVersionException(
    val initProtocolVersion: String,
    val context: ResolutionContext,
) : IllegalStateException()
