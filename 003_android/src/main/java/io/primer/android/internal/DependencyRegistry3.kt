/*
 * Holds the SessionCache and, when registerDependencies is called, puts ErrorMapper and
 * BaseErrorEventResolver bindings into the inherited map, each keyed by class name and class.
 */
package io.primer.android.internal

internal class DependencyRegistry3(
    val sdk: SessionCache,
) : MapHolder() {
    fun registerDependencies() {
        map[BindingKey(ErrorMapper::class.java.name, ErrorMapper::class)] = ErrorMapperFactory
        map[BindingKey(BaseErrorEventResolver::class.java.name, BaseErrorEventResolver::class)] =
            SdkDependencyResolver(this)
    }
}
