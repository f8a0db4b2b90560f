package io.primer.android.domain.action.models

/**
 * The client-session action that sets the customer's billing address (SET_BILLING_ADDRESS); a
 * null field is not sent.
 */
data class ActionUpdateBillingAddressParams(
    val firstName: String? = null,
    val lastName: String? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val countryCode: String? = null,
    val state: String? = null,
) : BaseActionUpdateParams
