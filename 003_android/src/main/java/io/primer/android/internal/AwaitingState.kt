package io.primer.android.internal

/** What the drop-in sheet waits for: the buyer, the app, or nothing since an error. */
internal enum class AwaitingState {
    AWAITING_USER,
    AWAITING_APP,
    ERROR,
}
