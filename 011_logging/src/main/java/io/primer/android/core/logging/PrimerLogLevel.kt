package io.primer.android.core.logging

/**
 * Levels in increasing order of severity; a logger set to a level passes that level and the ones
 * after it. NONE passes nothing.
 */
enum class PrimerLogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
}
