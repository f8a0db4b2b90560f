/*
 * Base fragment for a dynamic payment form. When the view is created, it logs a view analytics
 * event and copies the selected payment method from the settings view model to the form view
 * model. It then observes form values and asks stateViewModel to load the form for the selected
 * method's type. Each emitted form model rebinds the header, title, description and icon through
 * the binding that subclasses supply. The close button logs a click event and leaves the screen.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import io.primer.android.ui.settings.PrimerTheme
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
internal abstract class BaseDynamicFormFragment :
    Fragment(),
    SdkContainerProvider {

    /**
     * Resolved lazily, so the resolver runs once per fragment instance, on first access.
     */
    protected val theme: PrimerTheme by lazy {
        PrimerThemeResolver4(this)()
    }

    protected val settingsViewModel: PrimerViewModel by createViewModelLazy(
        PrimerViewModel::class,
        ViewModelStoreFactory(this)::invoke,
        ActivityViewModelExtrasProvider(this)::invoke,
        CreationExtrasProvider(this)::invoke
    )
    protected val formViewModel: DummyResultViewModel by createViewModelLazy(
        DummyResultViewModel::class,
        ViewModelStoreFactoryTwo(this)::invoke,
        ViewModelFactoryProviderTwo(this)::invoke,
        CreationExtrasProviderTwo(this)::invoke
    )

    /**
     * Lazy, with this fragment passed as both resolver arguments, so it is resolved once.
     */
    val stateViewModel: PhoneNumberRepository by lazy {
        FormsViewModelResolver(
            this,
            this
        )()
    }

    abstract fun getBinding(): FormBinding

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The source is null when nothing is selected or the method has no form type, so the event
        // is still sent, just without a form identifier.
        stateViewModel.handle(
            UIAnalyticsParams(
                action = UIAnalyticsAction.VIEW,
                objectType = ElementType.VIEW,
                place = ScreenMode.DYNAMIC_FORM,
                target = ActionTarget.VIEW,
                source = settingsViewModel.selectedPaymentMethod.value?.formDescriptor?.type?.let(
                    ::FormIdentifier
                )
            )
        )
        // Copies the current selection only once, so later changes to the settings selection are
        // not passed on.
        formViewModel.setSelectedPaymentMethod(settingsViewModel.selectedPaymentMethod.value)
        // Observing with the view lifecycle owner stops bindForm calls after the view is
        // destroyed.
        stateViewModel.formValues.observe(this.viewLifecycleOwner) {
            bindForm(it)
        }
        // With no selection, an empty type is requested.
        stateViewModel.loadFormType(
            settingsViewModel.selectedPaymentMethod.value?.formDescriptor?.type ?: ""
        )
    }

    open fun bindHeader() {
        with(getBinding().closeButton) {
            // Picks the dark or light variant of the title text colour from the theme's
            // isDarkMode.
            setColorFilter(theme.titleText.defaultColor.getColor(requireContext(), theme.isDarkMode))
            setOnClickListener { onCloseClicked(it) }
            // Only shown when a config is present and the method was not opened standalone
            visibility =
                if (settingsViewModel.selectedPaymentMethod.value?.config?.isStandalonePaymentMethod == false) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }

    /**
     * Runs on every form emission, so the header is rebound each time.
     */
    open fun bindForm(form: FormModel) {
        bindHeader()

        with(getBinding().titleView) {
            // Hidden when the model has no resource, so earlier text never lingers.
            form.titleRes?.let {
                text = getString(it)
                visibility = View.VISIBLE
            } ?: run { visibility = View.GONE }
        }
        with(getBinding().descriptionView) {
            form.descriptionRes?.let {
                text = getString(it)
                visibility = View.VISIBLE
            } ?: run { visibility = View.GONE }
        }
        // Unlike title and description, the icon is always set and never hidden.
        with(getBinding().iconView) { setImageResource(form.iconRes) }
    }

    private fun onCloseClicked(view: View) {
        stateViewModel.handle(
            UIAnalyticsParams(
                action = UIAnalyticsAction.CLICK,
                objectType = ElementType.BUTTON,
                place = ScreenMode.DYNAMIC_FORM,
                target = ActionTarget.BACK,
                source = settingsViewModel.selectedPaymentMethod.value?.formDescriptor?.type?.let(
                    ::FormIdentifier
                )
            )
        )
        // Logging happens first, then the parent's back stack is popped.
        parentFragmentManager.popBackStack()
    }
}
