/*
 * Groups the environment with a licence key and certificate list, both nullable, so either may be
 * absent.
 */
package io.primer.android.threeds.domain.models

import io.primer.android.internal.Environment
import io.primer.android.model.dto.ThreeDsSecureCertificate

internal data class ThreeDsKeysParams(
    val environment: Environment,
    val licenceKey: String?,
    val threeDsCertificates: List<ThreeDsSecureCertificate>?
)
