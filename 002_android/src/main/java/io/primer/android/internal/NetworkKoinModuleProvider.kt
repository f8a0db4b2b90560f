/*
 * Builds a new Koin module from NetworkModuleDefinition each time it is invoked.
 */
package io.primer.android.internal

import org.koin.core.module.Module
import org.koin.dsl.module

object NetworkKoinModuleProvider: () -> Module {
    override fun invoke(): Module {
        return module(moduleDeclaration = NetworkModuleDefinition)
    }
}
