package io.primer.android.internal

/**
 * A state that holds nothing; [EmptyStateFactory] gives a new one on each lookup.
 */
internal class EmptyState
