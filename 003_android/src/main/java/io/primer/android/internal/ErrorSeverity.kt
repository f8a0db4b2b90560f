package io.primer.android.internal

/**
 * Which part of the SDK an error comes from; it picks the mapper that turns the throwable into a
 * PrimerError.
 */
internal enum class ErrorSeverity {
    DEFAULT,
    HUC,
    SESSION,
    TOKENIZATION,
    PAYMENT_CREATE,
    NOL_PAY
}
