/*
 * Creates or reuses a NolPayUnlinkCardComponent stored in the owner's ViewModelStore, built by
 * NolPayUnlinkCardViewModelFactory with this object as its container provider. The store key is
 * the client token from PrimerConfig, found by scanning the registered SDK containers, so each
 * token gets its own component instance.
 */
package io.primer.android.internal

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import io.primer.android.components.manager.nolPay.unlinkCard.component.NolPayUnlinkCardComponent
import io.primer.android.data.settings.internal.PrimerConfig
import kotlin.Lazy

class NolPayUnlinkCardComponentFactory :
    SdkContainerProvider {

    fun createUnlinkCardComponent(owner: ViewModelStoreOwner):
        NolPayUnlinkCardComponent {
        // The key falls back to the class's canonical name only when token resolution throws,
        // because runCatching turns that into null.
        return ViewModelProvider(
            owner,
            NolPayUnlinkCardViewModelFactory(this)
        ).get(
            resolveClientTokenBase64() ?: NolPayUnlinkCardComponent::class.java.canonicalName,
            NolPayUnlinkCardComponent::class.java
        )
    }

    // Looks up PrimerConfig in every registered container; the first one that resolves wins
    private fun resolveClientTokenBase64(): String? = runCatching {
        val sdkContainer = sdkContainer
        val name = PrimerConfig::class.java.name
        // A set keeps distinct error messages once each, in encounter order, for the " -> " chain
        // in the final error.
        val resolutionErrors = LinkedHashSet<String?>()
        var config: PrimerConfig? = null
        for (container in sdkContainer.containers.values) {
            config = try {
                // A binding may be a factory function or a Lazy. Any other value, including a
                // missing key, throws, is recorded, and the scan moves on to the next container.
                when (val provider = container.map[BindingKey(name, PrimerConfig::class)]) {
                    is Function0<*> -> provider() as PrimerConfig
                    is Lazy<*> -> provider.value as PrimerConfig
                    else -> error("Unregistered type ${PrimerConfig::class}")
                }
            } catch (e: Exception) {
                resolutionErrors.add(e.message)
                null
            }
            if (config != null) break
        }
        val resolvedConfig = config ?: error(
            "Unable to resolve type ${PrimerConfig::class.java.name} with dependency chain: " +
                resolutionErrors.filterNotNull().joinToString(" -> ")
        )
        // A config with a null token yields "", which is non-null and therefore used as the key
        // instead of the class name.
        resolvedConfig.clientTokenBase64 ?: ""
    }.getOrNull()
}
