/*
 * Function object that returns a new LoadingFragment on every invocation.
 */
package io.primer.android.internal

internal class LoadingFragmentFactoryReference(receiver: LoadingFragmentFactory) :
    () -> LoadingFragment {
    // Equivalent of LoadingFragmentFactory.newInstance()
    override fun invoke() = LoadingFragment()
}
