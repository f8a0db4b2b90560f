/*
 * Resolves the PrimerTheme registered in the SDK container supplied by the host, searching the
 * holders returned by RegistryIterators in order. Each holder's map is looked up by a BindingKey
 * built from the theme's class name and class. A Function0 entry is invoked and a Lazy entry
 * yields its value. The first holder that produces a theme wins.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class PrimerThemeResolver2(
    private val host: SdkContainerProvider
) : () -> PrimerTheme {
    override fun invoke(): PrimerTheme {
        val sdkContainer = host.sdkContainer
        var found: PrimerTheme?
        val classname2 = PrimerTheme::class.java.name
        val exceptionMessages2 = CollectionFactory.create(classname2, "getName(...)")
        val registryIterator2 = RegistryIterators.iterate(sdkContainer)
        // A failure in one holder, such as a missing key reaching the else branch, is recorded and
        // skipped; if no holder succeeds, all recorded messages are joined with " -> " in the
        // thrown exception.
        rootFindLoop@ do {
            if (!registryIterator2.hasNext()) {
                found = null
                break@rootFindLoop
            }
            val holder = registryIterator2.next() as MapHolder
            try {
                val holderMap = holder.map
                val storageKey = BindingKey(
                    classname2,
                    PrimerTheme::class
                )
                val candidate = holderMap[storageKey]
                found = when (candidate) {
                    is Function0<*> -> {
                        candidate.invoke() as PrimerTheme
                    }

                    is Lazy<*> -> {
                        candidate.value as PrimerTheme
                    }

                    else -> throw IllegalStateException("Unregistered type " + PrimerTheme::class)
                }
            } catch (t: Exception) {
                exceptionMessages2.add(t.message)
                found = null
                continue@rootFindLoop
            }
        } while (found == null)
        return found ?: throw IllegalStateException(
            "Unable to resolve type ${classname2} with dependency chain: ${
                exceptionMessages2.filterNotNull()
                    .joinToString(" -> ")
            }"
        )
    }
}
