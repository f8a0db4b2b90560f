/*
 * Supplies a new DummyResultSelectorFragment on every invocation, as a no-argument factory
 * function.
 */
package io.primer.android.internal

class DummyFragmentFactory(
    private val host: DummyResultSelectorHost,
) : () -> DummyResultSelectorFragment {
    override fun invoke(): DummyResultSelectorFragment = DummyResultSelectorFragment()
}
