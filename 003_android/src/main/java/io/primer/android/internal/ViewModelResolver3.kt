/*
 * Resolves the TokenizationViewModel by finding a TokenizationViewModelFactory in the SDK
 * containers and handing it to a ViewModelProvider scoped to the given owner. The message of each
 * failed lookup is kept, so a total failure reports the whole chain.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelResolver3(
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val sdkContainerProvider: SdkContainerProvider
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val dependencyNotFound = mutableListOf<String?>()
        val type = TokenizationViewModelFactory::class.java
        var viewModelFactory: TokenizationViewModelFactory? = null
        // Containers are tried in order. Once a factory is found, later ones are skipped, though
        // the loop still visits them.
        sdkContainerProvider.sdkContainer.forEach { holder ->
            if (viewModelFactory == null) {
                try {
                    val iod = holder.map[BindingKey(type.name, type.kotlin)]
                    // A Function0 entry is invoked to build a factory, and a Lazy entry yields its
                    // value. Anything else, including no entry, throws, and the message is
                    // recorded.
                    when (iod) {
                        is Function0<*> -> viewModelFactory = iod.invoke() as TokenizationViewModelFactory
                        is Lazy<*> -> viewModelFactory = iod.value as TokenizationViewModelFactory
                        else -> throw IllegalStateException("Unregistered type ${TokenizationViewModelFactory::class}")
                    }
                } catch (e: Exception) {
                    dependencyNotFound.add(e.message)
                }
            }
        }
        // ViewModelProvider returns the model already stored for this owner or creates one with
        // the factory. With no factory, error lists the recorded messages joined by arrows.
        return viewModelFactory?.let {
            ViewModelProvider(
                viewModelStoreOwner,
                it
            )[TokenizationViewModel::class.java]
        } ?: error(
            "Unable to resolve type ${type.name} with dependency chain: ${
                dependencyNotFound.filterNotNull().joinToString(" -> ")
            }"
        )
    }
}
