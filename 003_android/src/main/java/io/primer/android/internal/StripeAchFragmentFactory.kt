/*
 * Acts as a no-argument function that builds a fresh Stripe ACH user-details collection fragment
 * each time it is invoked.
 */
package io.primer.android.internal

/**
 * Creates a new [StripeAchUserDetailsCollectionFragment].
 */

internal class StripeAchFragmentFactory(
    private val fragmentHost: StripeAchFragmentHost
) : () -> StripeAchUserDetailsCollectionFragment {

    override fun invoke(

    ): StripeAchUserDetailsCollectionFragment = StripeAchUserDetailsCollectionFragment(

    )
}
