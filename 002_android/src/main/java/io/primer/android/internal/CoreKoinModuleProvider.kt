/*
 * Builds a new Koin module from CoreKoinModuleDefinition on each invocation.
 */
package io.primer.android.internal

import org.koin.core.module.Module
import org.koin.dsl.module

internal object CoreKoinModuleProvider : () -> Module {

    override operator fun invoke() = module(moduleDeclaration = CoreKoinModuleDefinition)
}
