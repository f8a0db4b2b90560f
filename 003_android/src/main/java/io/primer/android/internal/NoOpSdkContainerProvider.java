/*
 * Implements SdkContainerProvider without declaring any members of its own.
 */
package io.primer.android.internal;

public final class NoOpSdkContainerProvider implements SdkContainerProvider {
}
