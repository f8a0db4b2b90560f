package io.primer.android.internal

// Represents the action to transition to a new state
internal data class TransitionTo<OUT : Any, SE : Any>(
    val toState: OUT,
    val sideEffect: SE?
)
