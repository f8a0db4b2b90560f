/*
 * Serializable holder for an optional certificate list and an optional license key.
 */
package io.primer.android.model.dto

import kotlinx.serialization.Serializable

/**
 * Null defaults let either field be absent from the input when decoding.
 */
@Serializable
internal data class ConfigurationKeys(
    internal val threeDSecureIoCertificates: List<ThreeDsSecureCertificate>? = null,
    internal val albedorLicenseKey: String? = null
)
