package io.primer.android.internal

/**
 * The same type as SdkIntegrationType, under the name some callers use.
 */
typealias IntegrationType = SdkIntegrationType
