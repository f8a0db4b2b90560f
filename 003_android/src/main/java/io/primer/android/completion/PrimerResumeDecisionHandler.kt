package io.primer.android.completion

/**
 * The handler that decides how a payment goes on after tokenization or a resume token, carried by
 * the checkout's tokenization and resume events.
 */
interface PrimerResumeDecisionHandler
