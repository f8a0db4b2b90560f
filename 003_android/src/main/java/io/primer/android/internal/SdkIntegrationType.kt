package io.primer.android.internal

/**
 * How the merchant integrated the SDK: headless (HUC) or drop-in. Analytics events carry the name.
 */
enum class SdkIntegrationType {
    HUC,
    DROP_IN
}
