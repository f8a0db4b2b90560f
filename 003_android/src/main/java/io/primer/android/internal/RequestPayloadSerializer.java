/*
 * Contract for turning an ExtendedMarker request payload into an org.json JSONObject.
 */
package io.primer.android.internal;

import org.json.JSONObject;

public interface RequestPayloadSerializer extends JSONObjectSerializer<ExtendedMarker> {
    JSONObject toJson(ExtendedMarker extendedMarker);
}
