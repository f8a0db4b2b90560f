/*
 * Wraps one SdkInitializedRule, exposed as a public read-only property.
 */
package io.primer.android.internal

internal class SdkInitializedHolder(
    val sdkInitializedRule: SdkInitializedRule
)
