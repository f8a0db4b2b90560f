/*
 * Builds a PrimerHeadlessSdkCleanupInteractor around a PrimerHeadlessRepository read straight from
 * checkoutConfigContainer's own map, without walking the other containers the way the sdk-based
 * factories do.
 */
package io.primer.android.di

@Suppress("FunctionMaxLength")
internal class PrimerHeadlessSdkCleanupInteractorFactory(
    private val checkoutConfigContainer: CheckoutConfigContainer,
) : Function0<io.primer.android.paymentMethods.core.PrimerHeadlessSdkCleanupInteractor> {
  override fun invoke(): io.primer.android.paymentMethods.core.PrimerHeadlessSdkCleanupInteractor {
    val key =
        io.primer.android.internal.BindingKey(io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class.java.name,
            io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class)
    // Only this one map is consulted; a missing key yields null, which reaches the else branch and
    // throws at once with no fallback.
    val dependency = checkoutConfigContainer.map[key]

    // A Function0 binding is called on every invoke of this factory, while a Lazy binding hands
    // back the same cached value each time.
    val instance = when (dependency) {
      is Function0<*> -> dependency.invoke() as io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository
      is Lazy<*> -> dependency.value as io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository
      else -> throw IllegalStateException("Unregistered type ${io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class} for a key ${io.primer.android.paymentMethods.core.domain.repository.PrimerHeadlessRepository::class.java.name}")
    }

    return io.primer.android.paymentMethods.core.PrimerHeadlessSdkCleanupInteractor(instance)
  }
}
