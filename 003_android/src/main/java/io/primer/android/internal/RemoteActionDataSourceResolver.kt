package io.primer.android.internal

/**
 * Builds the remote action data source on the HTTP data source registered in the same module.
 */
internal class RemoteActionDataSourceResolver(
    private val parent: CoreDependencyModule
) : () -> RemoteActionDataSource {
    override fun invoke(): RemoteActionDataSource = RemoteActionDataSource(parent.resolve<HttpDataSource>())
}
