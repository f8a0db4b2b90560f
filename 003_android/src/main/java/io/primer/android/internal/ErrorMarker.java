/*
 * Empty interface with no members; implementers gain only its type.
 */
package io.primer.android.internal;

public interface ErrorMarker {}
