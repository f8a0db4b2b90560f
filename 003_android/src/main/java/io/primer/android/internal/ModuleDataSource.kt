package io.primer.android.internal

/**
 * The data source registered by [RegisterFactoriesAction].
 */
internal class ModuleDataSource
