package io.primer.android.components.domain.core.models.card

/**
 * Where card metadata came from: the BIN data service, the local rules used when that call failed,
 * or the local rules alone.
 */
enum class ValidationSource {
    REMOTE,
    LOCAL_FALLBACK,
    LOCAL
}
