/*
 * Builds a FormBinding from four views of the fragment's binding, which is read again on every
 * call.
 */
package io.primer.android.internal

internal class FormViewsFactory(private val owner: DynamicFormFragment) : () -> FormBinding {
    override fun invoke(): FormBinding {
        val binding = owner.binding
        return FormBinding(
            binding.formBackIcon,
            binding.formIcon,
            binding.formTitle,
            binding.formDescription
        )
    }
}
