/*
 * Resolves the SDK's AssetsManager on demand as a no-argument provider. The registry containers
 * are walked lazily, stopping at the first one whose binding yields an instance. A Function0
 * binding is called, while a Lazy binding has its value read. Failures are gathered in order and
 * thrown together only if no container succeeds.
 */
package io.primer.android.ui.fragments

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.paymentMethods.core.ui.assets.AssetsManager

internal class AssetsManagerResolver(private val thisInject: SdkContainerProvider) : () -> Any {
    // Resolves the dependency from the first SDK container that provides it, collecting the errors of the others.
    override fun invoke(): Any {
        val dependencyName = AssetsManager::class.java.name
        // The LinkedHashSet keeps failure messages in visiting order and drops repeats, so
        // identical failures add one link to the chain.
        val dependencyErrorChain = LinkedHashSet<String?>()
        val manager =
            RegistryIterators.iterate(thisInject.sdkContainer).asSequence().firstNotNullOfOrNull { container: MapHolder ->
                try {
                    // A missing key falls to the else branch. Its error is caught below, as a
                    // failed cast is, and recorded rather than thrown.
                    when (
                        val dependency =
                            container.map[BindingKey(dependencyName, AssetsManager::class)]
                    ) {
                        is Function0<*> -> dependency.invoke() as AssetsManager
                        is Lazy<*> -> dependency.value as AssetsManager
                        else -> error("Unregistered type ${AssetsManager::class} for a key $dependencyName")
                    }
                } catch (expected: Exception) {
                    dependencyErrorChain.add(expected.message)
                    null
                }
            }
        return manager ?: error(
            "Unable to resolve type ${AssetsManager::class.java.name} with dependency chain: " +
                dependencyErrorChain.filterNotNull().joinToString(" -> "),
        )
    }
}
