package io.primer.android.internal

/**
 * The values of a client session that a payment method's validation rules check (iPay88's): the
 * key of the invalid-value error that a failed rule reports.
 */
internal enum class ValidationErrorType : ValidationKey {
    ILLEGAL_AMOUNT,
    ILLEGAL_CURRENCY_CODE,
    ILLEGAL_COUNTRY_CODE,
    ILLEGAL_PRODUCT_DESCRIPTION,
    ILLEGAL_CUSTOMER_FIRST_NAME,
    ILLEGAL_CUSTOMER_LAST_NAME,
    ILLEGAL_CUSTOMER_EMAIL,
    ILLEGAL_CUSTOMER_ID,
    ILLEGAL_REMARK,
}
