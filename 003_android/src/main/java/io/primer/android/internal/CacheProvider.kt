/*
 * Builds an OkHttp disk cache in the app's cache directory, under a subfolder named
 * "primer_sdk_cache". The Android Context comes from the containers that RegistryIterators yields
 * for the module's sdk, tried in order, and the first non-null Context ends the search.
 */
package io.primer.android.internal

import android.content.Context
import java.io.File
import okhttp3.Cache

/**
 * Injects [Cache]
 *
 * @param component the container in whose scope the instance is created.
 */
internal class CacheProvider(
    private val component: NetworkDependencyModule
) : () -> Cache {

    /**
     * Provides the instance.
     *
     * @return instance.
     */
    override fun invoke(): Cache {
        return createCache()
    }

    internal fun createCache(): Cache {
        val name = Context::class.java.name
        val exceptionHolder = mutableListOf<String?>()
        var context: Context? = null
        // Looks the type up in every registered container until one provides it
        for (container in RegistryIterators.iterate(component.sdk)) {
            // A missing binding, a provider that throws and a failed cast all end in the catch, so
            // one failing container does not stop the search.
            context = try {
                when (val value = container.map[BindingKey(name, Context::class)]) {
                    is Function0<*> -> value.invoke() as Context
                    is Lazy<*> -> value.value as Context
                    else -> throw IllegalStateException("Unregistered type ${Context::class}")
                }
            } catch (e: Exception) {
                exceptionHolder.add(e.message)
                null
            }
            if (context != null) {
                break
            }
        }
        // If no Context was found, the error lists the recorded messages joined by " -> " in visit
        // order. Two containers without the binding give two "Unregistered type" entries.
        return Cache(
            directory = File(
                (context
                    ?: throw IllegalStateException(
                        "Unable to resolve type ${Context::class.java.name} with dependency chain: " +
                                exceptionHolder
                                    .filterNotNull()
                                    .joinToString(separator = " -> ")
                    )).cacheDir, "primer_sdk_cache"
            ),
            // 5 MB
            maxSize = 5242880L
        )
    }
}
