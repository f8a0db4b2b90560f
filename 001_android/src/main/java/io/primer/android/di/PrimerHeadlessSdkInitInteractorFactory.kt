/*
 * Builds a PrimerHeadlessSdkInitInteractor from a PrimerHeadlessRepository taken directly from
 * checkoutConfigContainer's map, using the same single-map lookup as the cleanup interactor
 * factory.
 */
package io.primer.android.di

@Suppress("FunctionMaxLength")
internal class PrimerHeadlessSdkInitInteractorFactory(
    private val checkoutConfigContainer: CheckoutConfigContainer,
) : Function0<io.primer.android.paymentMethods.core.PrimerHeadlessSdkInitInteractor> {
  override fun invoke(): io.primer.android.paymentMethods.core.PrimerHeadlessSdkInitInteractor {
    val key =
        io.primer.android.internal.BindingKey(io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class.java.name,
            io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class)
    // No other container is searched, so a missing binding here ends the call with an
    // IllegalStateException rather than a fallback.
    val dependency = checkoutConfigContainer.map[key]

    // A wrong entry type fails the cast with an uncaught ClassCastException, because this factory
    // has no try block around the lookup.
    val instance = when (dependency) {
      is Function0<*> -> dependency.invoke() as io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository
      is Lazy<*> -> dependency.value as io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository
      else -> throw IllegalStateException("Unregistered type ${io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class} for a key ${io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class.java.name}")
    }

    return io.primer.android.paymentMethods.core.PrimerHeadlessSdkInitInteractor(instance)
  }
}
