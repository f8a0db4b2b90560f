/*
 * Builds an SdkInitializedHolder on each invoke, around an SdkInitializedRule looked up in the
 * component holder's map by the rule's class name and class. A missing or unsupported entry makes
 * error() throw an IllegalStateException.
 */
package io.primer.android.internal

import kotlin.Lazy

internal class SdkInitializedValidationFactory(
    private val rules: ComponentHolder,
) : Function0<SdkInitializedHolder> {
    override fun invoke(): SdkInitializedHolder = createSdkInitializedValidation()
    private fun createSdkInitializedValidation(): SdkInitializedHolder = run {
        // A registered entry is either a factory function or a lazily created instance.
        val name = SdkInitializedRule::class.java.name
        // A Function0 entry can give each holder its own rule, while a Lazy entry shares one rule
        // across all of them.
        val sdkInitializedRule =
            when (val dependency = rules.map[BindingKey(name, SdkInitializedRule::class)]) {
                is Function0<*> -> dependency.invoke() as SdkInitializedRule
                is Lazy<*> -> dependency.value as SdkInitializedRule
                else -> error("Unregistered type ${SdkInitializedRule::class}")
            }
        SdkInitializedHolder(
            sdkInitializedRule = sdkInitializedRule,
        )
    }
}
