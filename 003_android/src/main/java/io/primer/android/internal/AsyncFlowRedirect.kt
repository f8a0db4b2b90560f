/*
 * Action of type ASYNC_FLOW_REDIRECT carrying a nullable Uri to redirect to.
 */
package io.primer.android.internal

import android.net.Uri

internal data class AsyncFlowRedirect(
    val uri: Uri?
) : BaseAction(ActionType.ASYNC_FLOW_REDIRECT)
