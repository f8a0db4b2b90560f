package io.primer.android.internal

/**
 * Marks the input handed to a use case.
 */
interface UseCaseParams
