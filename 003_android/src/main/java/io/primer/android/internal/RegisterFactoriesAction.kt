package io.primer.android.internal

class RegisterFactoriesAction(private val sdk: SessionCache) : MapHolder() {

    /**
     * Entries are lazy, so nothing is built and nothing is resolved from sdk until the first
     * lookup. Registering again replaces the entry for that key.
     */
    fun registerFactories() {
        factories[DependencyKey(ModuleDataSource::class.java.name, ModuleDataSource::class)] =
            lazy { ModuleDataSource() }
        factories[DependencyKey(ModuleRepository::class.java.name, ModuleRepository::class)] =
            lazy { ModuleRepository(sdk.resolve()) }
        factories[DependencyKey(ModuleInteractor::class.java.name, ModuleInteractor::class)] =
            lazy { ModuleInteractor(sdk.resolve()) }
        factories[DependencyKey(ModuleValidator::class.java.name, ModuleValidator::class)] =
            lazy { ModuleValidator(sdk.resolve()) }
        factories[DependencyKey(ModuleDelegate::class.java.name, ModuleDelegate::class)] =
            lazy { ModuleDelegate(sdk.resolve()) }
    }
}
