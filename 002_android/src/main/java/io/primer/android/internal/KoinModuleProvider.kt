/*
 * Singleton provider that builds a new Koin module from AppKoinModuleDefinition on each call.
 */
package io.primer.android.internal

import org.koin.core.module.Module
import org.koin.dsl.module

internal object KoinModuleProvider : () -> Module {

    override fun invoke(): Module = module(moduleDeclaration = AppKoinModuleDefinition)
}
