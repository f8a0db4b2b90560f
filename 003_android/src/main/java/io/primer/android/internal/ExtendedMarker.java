package io.primer.android.internal;

/**
 * Adds no methods to RequestPayload; it serves only as the type JsonSerializer2 accepts.
 */
public interface ExtendedMarker extends RequestPayload {
}
