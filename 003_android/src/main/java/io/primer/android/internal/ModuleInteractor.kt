package io.primer.android.internal

/**
 * The interactor registered by [RegisterFactoriesAction], on its repository.
 */
internal class ModuleInteractor(val repository: ModuleRepository)
