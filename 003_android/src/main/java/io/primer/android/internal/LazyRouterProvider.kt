/*
 * Creates a fresh BanksRouter on each call from the view, its client holder and its router
 * dependency.
 */
package io.primer.android.internal

internal class LazyRouterProvider(private val banksView: BanksView) : () -> BanksRouter {
    override fun invoke(): BanksRouter =
        BanksRouter(
            banksView,
            banksView.networkClientHolder,
            banksView.routerDependency(),
        )
}
