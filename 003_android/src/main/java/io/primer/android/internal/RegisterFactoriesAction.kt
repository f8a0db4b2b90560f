package io.primer.android.internal

class RegisterFactoriesAction(private val sdk: SessionCache) : MapHolder() {

    /**
     * Entries are lazy, so nothing is built and nothing is resolved from sdk until the first
     * lookup. Registering again replaces the entry for that key.
     */
    fun registerFactories() {
        factories[BindingKey(ModuleDataSource::class.java.name, ModuleDataSource::class)] =
            lazy { ModuleDataSource() }
        factories[BindingKey(ModuleRepository::class.java.name, ModuleRepository::class)] =
            lazy { ModuleRepository(sdk.resolve()) }
        factories[BindingKey(ModuleInteractor::class.java.name, ModuleInteractor::class)] =
            lazy { ModuleInteractor(sdk.resolve()) }
        factories[BindingKey(ModuleValidator::class.java.name, ModuleValidator::class)] =
            lazy { ModuleValidator(sdk.resolve()) }
        factories[BindingKey(ModuleDelegate::class.java.name, ModuleDelegate::class)] =
            lazy { ModuleDelegate(sdk.resolve()) }
    }
}
