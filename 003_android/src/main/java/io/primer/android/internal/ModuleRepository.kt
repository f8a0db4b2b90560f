package io.primer.android.internal

/**
 * The repository registered by [RegisterFactoriesAction], on its data source.
 */
internal class ModuleRepository(val dataSource: ModuleDataSource)
