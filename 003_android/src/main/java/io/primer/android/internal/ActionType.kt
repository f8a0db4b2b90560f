/*
 * Event kinds as enum constants. Ordinals follow declaration order, so inserting a constant shifts
 * the ordinal of every later one.
 */
package io.primer.android.internal

/**
 * Kinds of checkout events passed to the checkout event listeners.
 */
internal enum class ActionType {
    DEFAULT,
    CONFIGURATION_SUCCESS,
    CLIENT_SESSION_UPDATE_SUCCESS,
    TOKENIZE_SUCCESS,
    TOKEN_ADDED_TO_VAULT,
    PAYMENT_CONTINUE,
    RESUME_SUCCESS,
    RESUME_SUCCESS_INTERNAL,
    ON_ADDITIONAL_INFO_RECEIVED,
    ASYNC_FLOW_REDIRECT,
    ON_REDIRECT,
    START_VOUCHER_FLOW,
    SHOW_SUCCESS,
    SHOW_ERROR,
    HUC_VALIDATION_ERROR,
    HUC_METADATA_CHANGED,
    CHECKOUT_ERROR,
    EXIT,
    START_3DS
}
