package io.primer.android.internal

/**
 * The type under which the core module registers its client-session action handler
 * ([ClientSessionActionDependencies]).
 */
internal interface ConfigHolder
