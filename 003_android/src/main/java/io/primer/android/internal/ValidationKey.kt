package io.primer.android.internal

/**
 * Names the input a validation rule checks.
 */
internal interface ValidationKey
