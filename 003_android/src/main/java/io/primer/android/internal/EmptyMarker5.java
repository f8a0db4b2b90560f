/*
 * Interface with no methods, usable only as a type tag.
 */
package io.primer.android.internal;

public interface EmptyMarker5 {
}
