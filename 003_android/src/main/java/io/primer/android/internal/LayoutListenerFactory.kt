/*
 * Each invocation builds a new EmptyHolder2 through its constructor reference.
 */
package io.primer.android.internal

internal object LayoutListenerFactory : () -> EmptyHolder2 by ::EmptyHolder2
