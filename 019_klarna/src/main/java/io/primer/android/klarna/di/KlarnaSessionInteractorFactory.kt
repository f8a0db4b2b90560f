/*
 * Builds a KlarnaSessionInteractor on invocation from the KlarnaSessionRepository bound in the
 * given MapHolder, resolving the binding afresh on every call.
 */
package io.primer.android.klarna.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.klarna.implementation.session.domain.KlarnaSessionInteractor
import io.primer.android.klarna.implementation.session.domain.repository.KlarnaSessionRepository
import kotlin.Lazy

internal class KlarnaSessionInteractorFactory(private val container: MapHolder) : (() ->
KlarnaSessionInteractor) {
    override fun invoke(): KlarnaSessionInteractor {
        val repositoryName = KlarnaSessionRepository::class.java.name
        // Function0 bindings are invoked and Lazy ones are unwrapped. An unbound key reaches else,
        // and error() throws IllegalStateException, which is not caught here.
        val klarnaSessionRepository =
            when (val dependency = container.map[BindingKey(repositoryName, KlarnaSessionRepository::class)]) {
                is Function0<*> -> dependency() as KlarnaSessionRepository
                is Lazy<*> -> dependency.value as KlarnaSessionRepository
                else -> error("Unregistered type ${KlarnaSessionRepository::class} for a key $repositoryName")
            }
        return KlarnaSessionInteractor(
            klarnaSessionRepository)
    }
}
