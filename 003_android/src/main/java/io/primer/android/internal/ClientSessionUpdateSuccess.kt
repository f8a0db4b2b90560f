/*
 * Action of type CLIENT_SESSION_UPDATE_SUCCESS that carries the updated client session as its
 * data.
 */
package io.primer.android.internal

import io.primer.android.domain.action.models.PrimerClientSession

internal class ClientSessionUpdateSuccess(
    val data: PrimerClientSession,
) : BaseAction(
    ActionType.CLIENT_SESSION_UPDATE_SUCCESS,
)
