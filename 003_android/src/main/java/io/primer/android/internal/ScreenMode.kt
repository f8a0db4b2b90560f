package io.primer.android.internal

/**
 * The screen a UI analytics event happened on.
 */
internal enum class ScreenMode {
    MAIN,
    DYNAMIC_FORM,
    PRIMER_TEST_PAYMENT_METHOD_DECISION_SCREEN
}
