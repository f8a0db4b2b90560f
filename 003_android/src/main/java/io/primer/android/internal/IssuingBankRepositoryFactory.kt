/*
 * Builds an IssuingBankProvider on each invoke, around an IssuingBankRepository looked up in the
 * HTTP client holder's map. The lookup is keyed by the repository's class name and class. An
 * absent or unsupported entry makes error() throw an IllegalStateException.
 */
package io.primer.android.internal

import kotlin.Lazy
import kotlin.jvm.functions.Function0

internal class IssuingBankRepositoryFactory(
    private val holder: HttpClientHolder,
) : Function0<IssuingBankProvider> {
    override fun invoke(): IssuingBankProvider = createIssuingBankProvider()
    private fun createIssuingBankProvider(): IssuingBankProvider = run {
        // A registered entry is either a factory function or a lazily created instance.
        val name = IssuingBankRepository::class.java.name
        // A Function0 entry can create a new repository per provider, while a Lazy entry is shared
        // by all of them.
        val issuingBankRepository =
            when (val dependency = holder.map[BindingKey(name, IssuingBankRepository::class)]) {
                is Function0<*> -> dependency.invoke() as IssuingBankRepository
                is Lazy<*> -> dependency.value as IssuingBankRepository
                else -> error("Unregistered type ${IssuingBankRepository::class}")
            }
        IssuingBankProvider(
            issuingBankRepository = issuingBankRepository,
        )
    }
}
