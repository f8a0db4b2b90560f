/*
 * Keeps a themed item binding and a PrimerTheme, passing binding.root and 0 to BaseThemedView.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

internal class ThemedBindingView(
    val binding: ThemedItemBinding,
    val theme: PrimerTheme
) : BaseThemedView(binding.root, 0)
