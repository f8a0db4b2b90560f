package io.primer.android.internal

/**
 * The validator registered by [RegisterFactoriesAction], on its interactor.
 */
internal class ModuleValidator(val interactor: ModuleInteractor)
