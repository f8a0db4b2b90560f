/*
 * Colors this text view's text from a PrimerTheme looked up in the SDK's dependency containers.
 * The init block reads the lazy theme, so a constructor call fails with an error if no container
 * supplies one.
 */
package io.primer.android.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import io.primer.android.internal.BindingKey
import io.primer.android.internal.RegistryIterators
import io.primer.android.internal.SdkContainerProvider
import io.primer.android.ui.settings.PrimerTheme
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.functions.Function0

internal class PrimerTextViewWidget constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), SdkContainerProvider {

    // Resolves the theme from the first SDK container that provides it,
    // collecting each container's failure for the error message.
    private val theme: PrimerTheme by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val dependencyName = PrimerTheme::class.java.name
        // Insertion order keeps the failure messages in container order for the final message, and
        // repeated messages appear once.
        val dependencyErrorChain = LinkedHashSet<String?>()
        RegistryIterators.iterate(sdkContainer).asSequence().firstNotNullOfOrNull { container ->
            try {
                // A factory entry is invoked on each lookup and a Lazy entry yields its value; any
                // other entry, null included, throws and is recorded.
                when (
                    val dependency = container.map[
                        BindingKey(dependencyName, PrimerTheme::class)
                    ]
                ) {
                    is Function0<*> -> dependency.invoke() as PrimerTheme
                    is Lazy<*> -> dependency.value as PrimerTheme
                    else -> error("Unregistered type ${PrimerTheme::class} for a key $dependencyName")
                }
            } catch (expected: Exception) {
                dependencyErrorChain.add(expected.message)
                // Null makes firstNotNullOfOrNull move on to the next container.
                null
            }
        } ?: error(
            "Unable to resolve type ${PrimerTheme::class.java.name} with dependency chain: " +
                dependencyErrorChain.filterNotNull().joinToString(" -> ")
        )
    }

    init {
        // The dark-mode flag selects which variant of the title color is applied.
        setTextColor(theme.titleText.defaultColor.getColor(context, theme.isDarkMode))
    }
}
