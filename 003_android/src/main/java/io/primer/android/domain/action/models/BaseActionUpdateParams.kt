package io.primer.android.domain.action.models

/**
 * A client-session action the SDK sends to update the session; each kind says what it changes.
 */
interface BaseActionUpdateParams
