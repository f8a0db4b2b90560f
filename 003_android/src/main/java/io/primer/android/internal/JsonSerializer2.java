package io.primer.android.internal;

import org.json.JSONObject;

/**
 * Serializes an ExtendedMarker into a JSONObject.
 */
public interface JsonSerializer2 extends JSONObjectSerializer<ExtendedMarker> {
    JSONObject toJson(ExtendedMarker extendedMarker);
}
