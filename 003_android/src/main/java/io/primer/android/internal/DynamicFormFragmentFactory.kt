/*
 * Creates a new DynamicFormFragment each time it is invoked.
 */
package io.primer.android.internal

class DynamicFormFragmentFactory(private val owner: FormFragmentFactoryOwner) : () -> DynamicFormFragment {
    override fun invoke(): DynamicFormFragment =
        DynamicFormFragment()
}
