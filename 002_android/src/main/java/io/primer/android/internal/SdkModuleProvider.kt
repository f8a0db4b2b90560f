/*
 * Builds a new Koin module from SdkModuleDeclaration on each invocation.
 */
package io.primer.android.internal

import org.koin.core.module.Module
import org.koin.dsl.module

internal object SdkModuleProvider : () -> Module {

    override fun invoke() = module(moduleDeclaration = SdkModuleDeclaration)
}
