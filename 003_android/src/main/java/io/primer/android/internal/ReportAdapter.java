/*
 * SdkContainerProvider implementation that adds no members of its own.
 */
package io.primer.android.internal;

public final class ReportAdapter implements SdkContainerProvider {}
