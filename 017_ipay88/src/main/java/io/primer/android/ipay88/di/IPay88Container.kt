/*
 * Fills this container's map with iPay88's validation rules, the rules resolver and the error
 * mapper when registerInitialDependencies runs. resolve looks an instance up under T's class name
 * unless another name is given. The resolver is not built here: its entry is an
 * IPay88ValidationRulesResolverFactory holding this container, which resolves all eight rules from
 * it each time it is invoked, so the resolver depends on those rule registrations staying in
 * place.
 */
package io.primer.android.ipay88.di

import io.primer.android.internal.IPayErrorMapper
import io.primer.android.internal.MapHolder
import io.primer.android.internal.SessionCache
import io.primer.android.internal.registerFactory
import io.primer.android.ipay88.implementation.validation.resolvers.IPay88ValidationRulesResolver
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionAmountRule
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionCountryCodeRule
import io.primer.android.ipay88.implementation.validation.rules.ValidClientSessionCurrencyRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerEmailRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerFirstNameRule
import io.primer.android.ipay88.implementation.validation.rules.ValidCustomerLastNameRule
import io.primer.android.ipay88.implementation.validation.rules.ValidProductDescriptionRule
import io.primer.android.ipay88.implementation.validation.rules.ValidRemarkRule
import io.primer.android.internal.resolve as resolveIn

/**
 * iPay88's registrations, registered into the SDK container by the start: its validation rules and
 * the mapper of its payment activity's errors. [sdk] reaches the SDK container.
 */
internal class IPay88Container(val sdk: () -> SessionCache) : MapHolder() {

    /** This container's instance of [T]. */
    inline fun <reified T : Any> resolve(name: String = T::class.java.name): T = resolveIn(name)

    /**
     * The rules come before the resolver entry, but the factory resolves them only when it is
     * invoked, so all eight just have to be registered by then.
     */
    override fun registerInitialDependencies() {
        registerFactory { ValidClientSessionAmountRule() }
        registerFactory { ValidClientSessionCurrencyRule() }
        registerFactory { ValidClientSessionCountryCodeRule() }
        registerFactory { ValidProductDescriptionRule() }
        registerFactory { ValidCustomerFirstNameRule() }
        registerFactory { ValidCustomerLastNameRule() }
        registerFactory { ValidCustomerEmailRule() }
        registerFactory { ValidRemarkRule() }
        // Keyed by the resolver's class name, the same default name that resolve uses, with the
        // factory as the stored value instead of a registerFactory lambda.
        map[io.primer.android.internal.BindingKey(IPay88ValidationRulesResolver::class.java.name, IPay88ValidationRulesResolver::class)] =
            IPay88ValidationRulesResolverFactory(this)
        // Maps the errors of the iPay88 payment activity.
        registerFactory { IPayErrorMapper() }
    }
}
