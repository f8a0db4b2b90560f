/*
 * Builds a ClientTokenProvider from an Android Context and a ThreeDS2Service. The Context is
 * resolved first, by searching the registries that RegistryIterators yields for container.sdk. The
 * service is then read directly from the container's own map. If the Context cannot be found, the
 * thrown error stops resolve before the service binding is ever touched. Each binding may be a
 * factory, called on each resolve, or a Lazy.
 */
package io.primer.android.internal

import android.content.Context
import com.albedor.threeds.sdk.api.ThreeDS2Service

internal class ResolveThreeDsContextLambda(
    private val container: ComponentRegistry,
) : () -> ClientTokenProvider {

    override fun invoke(): ClientTokenProvider {
        return resolve()
    }

    fun resolve(): ClientTokenProvider {
        // Tries each SDK registry in turn; every failure is kept for the error message.
        val context = let {
            val dependencyTree = mutableListOf<String?>()
            // Only failures are collected; a registry that succeeds adds nothing to the chain.
            RegistryIterators.iterate(container.sdk).asSequence().map {
                try {
                    val key = BindingKey(Context::class.java.name, Context::class)
                    when (val value = it.map[key]) {
                        is Function0<*> -> value.invoke()
                        is Lazy<*> -> value.value
                        else -> throw IllegalStateException("Unregistered type ${Context::class}")
                    } as Context
                } catch (e: Exception) {
                    dependencyTree.add(e.message)
                    null
                }
            }.firstNotNullOfOrNull { it } ?: throw IllegalStateException(
                "Unable to resolve type ${Context::class.java.name} with dependency chain: ${
                    dependencyTree.filterNotNull().joinToString(
                        separator = " -> ",
                    )
                }"
            )
        }
        val threeDs2Service = run {
            val key = BindingKey(ThreeDS2Service::class.java.name, ThreeDS2Service::class)
            // The cast after this block is outside any try, so a wrongly typed binding surfaces as
            // an uncaught ClassCastException.
            when (val value = container.map[key]) {
                is Function0<*> -> value.invoke()
                is Lazy<*> -> value.value
                else -> throw IllegalStateException("Unregistered type ${ThreeDS2Service::class}")
            }
        } as ThreeDS2Service
        return ClientTokenProvider(
            context = context,
            threeDS2Service = threeDs2Service,
        )
    }
}
