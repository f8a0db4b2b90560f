/*
 * Provider that builds a new country selection fragment on every call through its newInstance
 * factory.
 */
package io.primer.android.ui.fragments

import androidx.fragment.app.Fragment
import io.primer.android.ui.fragments.country.SelectCountryFragment

private object SelectCountryFragmentFactory : () -> Fragment {

    override fun invoke(): Fragment = SelectCountryFragment.newInstance()
}
