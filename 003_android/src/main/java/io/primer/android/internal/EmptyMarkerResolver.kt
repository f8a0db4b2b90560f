package io.primer.android.internal

/**
 * Gives the core module's [EmptyMarker4]; it declares no members, so one instance serves every
 * lookup of the lazy entry.
 */
internal class EmptyMarkerResolver(
    private val parent: CoreDependencyModule
) : () -> EmptyMarker4 {
    override fun invoke(): EmptyMarker4 = object : EmptyMarker4 {}
}
