package io.primer.android.internal;

/**
 * Adds no methods to RequestPayload; it serves only as the type RequestPayloadSerializer accepts.
 */
public interface ExtendedMarker extends RequestPayload {
}
