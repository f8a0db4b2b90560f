package io.primer.android.domain.action.models

/**
 * The client-session action that sets the customer's names and email address; a null field is
 * left as the session has it.
 */
data class ActionUpdateCustomerDetailsParams(
    val firstName: String? = null,
    val lastName: String? = null,
    val emailAddress: String? = null,
) : BaseActionUpdateParams
