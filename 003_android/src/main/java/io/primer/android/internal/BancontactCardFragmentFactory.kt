/*
 * Adapts a BancontactCardFragmentCreator into a zero-argument function that builds a fresh
 * BancontactCardFragment.
 */
package io.primer.android.internal

import kotlin.jvm.internal.FunctionReferenceImpl

class BancontactCardFragmentFactory(creator: BancontactCardFragmentCreator) :
    FunctionReferenceImpl(
        0,
        creator,
        BancontactCardFragmentCreator::class.java,
        "newInstance",
        "newInstance()Lio/primer/android/ui/fragments/bancontact/BancontactCardFragment;",
        0
    ),
        () -> BancontactCardFragment {
    /**
     * Each call casts the bound receiver back to the creator and asks it for a new instance.
     */
    override fun invoke(): BancontactCardFragment =
        (receiver as BancontactCardFragmentCreator).newInstance()
}
