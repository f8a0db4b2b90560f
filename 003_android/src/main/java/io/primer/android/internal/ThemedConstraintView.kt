/*
 * Themed view that wraps a layout binding, passes its root view to BaseThemedView and keeps the
 * theme.
 */
package io.primer.android.internal

import io.primer.android.ui.settings.PrimerTheme

class ThemedConstraintView(val binding: ThemedLayoutBinding, val theme: PrimerTheme) :
    BaseThemedView(binding.root)
