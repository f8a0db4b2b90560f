package io.primer.android.internal

/**
 * The delegate registered by [RegisterFactoriesAction], on its validator.
 */
internal class ModuleDelegate(val validator: ModuleValidator)
