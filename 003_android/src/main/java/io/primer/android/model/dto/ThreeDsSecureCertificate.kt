package io.primer.android.model.dto

import kotlinx.serialization.Serializable

/**
 * A card network's 3DS directory-server certificate, as listed under the configuration's keys.
 */
@Serializable
internal data class ThreeDsSecureCertificate(
    internal val cardNetwork: String,
    internal val rootCertificate: String,
    internal val encryptionKey: String,
) : io.primer.android.internal.BillingAgreementResponse
