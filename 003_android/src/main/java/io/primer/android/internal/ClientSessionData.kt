/*
 * Pairs a client session into one immutable value with generated equality and copy.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.PrimerClientSession

internal data class ClientSessionData(
    val clientSession: PrimerClientSession,
)
