/*
 * Builds a FinalizeKlarnaSessionInteractor when the factory is invoked. It looks up the
 * FinalizeKlarnaSessionRepository binding in the given MapHolder and wraps it. Nothing is stored
 * between calls, so each invocation resolves the binding again.
 */
package io.primer.android.klarna.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.klarna.implementation.session.domain.FinalizeKlarnaSessionInteractor
import io.primer.android.klarna.implementation.session.domain.repository.FinalizeKlarnaSessionRepository
import kotlin.Lazy

internal class FinalizeKlarnaSessionInteractorFactory(private val container: MapHolder) :
    (() -> FinalizeKlarnaSessionInteractor) {
    override fun invoke(): FinalizeKlarnaSessionInteractor {
        val repositoryName = FinalizeKlarnaSessionRepository::class.java.name
        // A Function0 binding is called and a Lazy is read through value. An absent key lands in
        // else, and error() throws IllegalStateException naming the key.
        val finalizeKlarnaSessionRepository =
            when (val dependency = container.map[BindingKey(repositoryName, FinalizeKlarnaSessionRepository::class)]) {
                is Function0<*> -> dependency() as FinalizeKlarnaSessionRepository
                is Lazy<*> -> dependency.value as FinalizeKlarnaSessionRepository
                else -> error("Unregistered type ${FinalizeKlarnaSessionRepository::class} for a key $repositoryName")
            }
        return FinalizeKlarnaSessionInteractor(finalizeKlarnaSessionRepository)
    }
}
