package io.primer.android.domain.action.models

/**
 * The client-session action that clears the selected payment method.
 */
object ActionUpdateUnselectPaymentMethodParams : BaseActionUpdateParams
