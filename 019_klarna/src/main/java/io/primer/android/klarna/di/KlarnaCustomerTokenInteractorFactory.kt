/*
 * Builds a KlarnaCustomerTokenInteractor each time the factory is invoked. It takes the
 * KlarnaCustomerTokenRepository from the supplied MapHolder under a key made of the repository's
 * class name and class.
 */
package io.primer.android.klarna.di

import io.primer.android.internal.BindingKey
import io.primer.android.internal.MapHolder
import io.primer.android.klarna.implementation.session.domain.KlarnaCustomerTokenInteractor
import io.primer.android.klarna.implementation.session.domain.repository.KlarnaCustomerTokenRepository
import kotlin.Lazy

internal class KlarnaCustomerTokenInteractorFactory(private val container: MapHolder) :
    (() -> KlarnaCustomerTokenInteractor) {
    override fun invoke(): KlarnaCustomerTokenInteractor {
        val repositoryName = KlarnaCustomerTokenRepository::class.java.name
        // Providers are called and Lazy holders are read. Any other value, including no entry,
        // throws IllegalStateException, and a provider of the wrong type fails the cast.
        val klarnaCustomerTokenRepository =
            when (val dependency = container.map[BindingKey(repositoryName, KlarnaCustomerTokenRepository::class)]) {
                is Function0<*> -> dependency() as KlarnaCustomerTokenRepository
                is Lazy<*> -> dependency.value as KlarnaCustomerTokenRepository
                else -> error("Unregistered type ${KlarnaCustomerTokenRepository::class} for a key $repositoryName")
            }
        return KlarnaCustomerTokenInteractor(
            klarnaCustomerTokenRepository)
    }
}
