package io.primer.android.internal

/**
 * Which element of the screen a UI analytics event is about.
 */
internal enum class ActionTarget {
    BACK,
    PAY,
    VIEW
}
