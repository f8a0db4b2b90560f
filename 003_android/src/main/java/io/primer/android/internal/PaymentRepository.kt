package io.primer.android.internal

/**
 * The repository that tokenizes payment methods; [PaymentRepositoryImpl] is the one registered.
 */
internal interface PaymentRepository
