/*
 * Final class with no fields or methods beyond the default constructor.
 */
package io.primer.android.internal;

public final class EmptyHolder2 {
}
