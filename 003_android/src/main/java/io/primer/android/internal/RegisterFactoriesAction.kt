/*
 * Registers lazy factories for the module data source, repository, interactor, validator and
 * delegate in the inherited map, each keyed by class name and class.
 */
package io.primer.android.internal

class RegisterFactoriesAction(private val sdk: SessionCache) : MapHolder() {

    /**
     * Each object is built only on first access. Its sdk.resolve() dependency is fetched from the
     * session cache at that moment, and a repeated call replaces the existing entries.
     */
    fun registerFactories() {
        map[BindingKey(ModuleDataSource::class.java.name, ModuleDataSource::class)] =
            lazy { ModuleDataSource() }
        map[BindingKey(ModuleRepository::class.java.name, ModuleRepository::class)] =
            lazy { ModuleRepository(sdk.resolve()) }
        map[BindingKey(ModuleInteractor::class.java.name, ModuleInteractor::class)] =
            lazy { ModuleInteractor(sdk.resolve()) }
        map[BindingKey(ModuleValidator::class.java.name, ModuleValidator::class)] =
            lazy { ModuleValidator(sdk.resolve()) }
        map[BindingKey(ModuleDelegate::class.java.name, ModuleDelegate::class)] =
            lazy { ModuleDelegate(sdk.resolve()) }
    }
}
