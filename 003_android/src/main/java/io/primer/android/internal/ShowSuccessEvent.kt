package io.primer.android.internal

/**
 * Show success event
 */
internal class ShowSuccessEvent(
    val code: Int,
    val successType: SuccessType
) : BaseAction(ActionType.SHOW_SUCCESS)
