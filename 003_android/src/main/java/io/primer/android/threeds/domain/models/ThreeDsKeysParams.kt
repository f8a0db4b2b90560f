package io.primer.android.threeds.domain.models

import io.primer.android.data.configuration.model.Environment
import io.primer.android.model.dto.ThreeDsSecureCertificate

/**
 * Licence key and certificate list are nullable, so users must handle absence.
 */
data class ThreeDsKeysParams(
    val environment: Environment,
    val licenceKey: String?,
    val threeDsCertificates: List<ThreeDsSecureCertificate>?
)
