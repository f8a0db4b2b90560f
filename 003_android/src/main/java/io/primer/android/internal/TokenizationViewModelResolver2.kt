/*
 * Resolves a TokenizationViewModelFactory from the SDK instance's container and asks the owner's
 * ViewModelProvider for a TokenizationDummyResultViewModel. The factory is searched registry by
 * registry, and the first one that resolves wins. If none does, the collected failure messages
 * become the exception text.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class TokenizationViewModelResolver2(
    private val owner: ViewModelStoreOwner,
    private val container: SdkInstance
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val tokenizationViewModelFactory = run {
            val uniqueName = TokenizationViewModelFactory::class.java.name
            val dependencyChainError = CollectionFactory.create<String?>(uniqueName, "getName(...)")
            val iterator =
                RegistryIterators.iterate(container.sdkContainer)
            var tokenizationViewModelFactory: TokenizationViewModelFactory? =
                null
            while (tokenizationViewModelFactory == null &&
                iterator.hasNext()
            ) {
                val nextRegistry = iterator.next()
                tokenizationViewModelFactory = try {
                    val f = nextRegistry.map[BindingKey(
                        uniqueName,
                        TokenizationViewModelFactory::class
                    )]
                    // A Function0 binding builds a new factory on each lookup, while a Lazy
                    // binding returns its cached value. A missing key falls to the else branch and
                    // throws.
                    when (f) {
                        is Function0<*> -> f() as TokenizationViewModelFactory
                        is Lazy<*> -> f.value as TokenizationViewModelFactory
                        else -> throw IllegalStateException("Unregistered type " + TokenizationViewModelFactory::class)
                    }
                } catch (ex: Exception) {
                    dependencyChainError.add(ex.message)
                    null
                }
            }
            // When every registry fails, their messages follow "with dependency chain: " in
            // iteration order, joined by " -> ", with null messages dropped before the join.
            tokenizationViewModelFactory
                ?: throw IllegalStateException(
                    "Unable to resolve type " +
                            "${TokenizationViewModelFactory::class.java.name} " +
                            "with dependency chain: " +
                            dependencyChainError.filterNotNull()
                                .joinToString(" -> ")
                )
        }
        return ViewModelProvider(owner, tokenizationViewModelFactory)
            .get(TokenizationDummyResultViewModel::class.java)
    }
}
