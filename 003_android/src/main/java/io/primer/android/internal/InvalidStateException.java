/*
 * IllegalStateException subtype with no message or members of its own.
 */
package io.primer.android.internal;

public final class InvalidStateException extends IllegalStateException {}
