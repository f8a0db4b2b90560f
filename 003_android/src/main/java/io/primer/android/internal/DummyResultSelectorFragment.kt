/*
 * Shows the test payment decision screen, where the user picks a simulated outcome with a radio
 * button before paying. The screen shares two activity-scoped view models with other screens: the
 * selector model supplies the chosen payment method, the amount formatter and navigation, and the
 * result model receives the chosen method and runs the deeplink step. Pay closes this screen,
 * writes the picked outcome into the selected method and then asks the result model to launch the
 * deeplink. Back records an analytics click with the current pick and sends navigation back to
 * payment method selection. Payment status changes from the result model are handed to
 * PaymentStatusHandler.
 */
package io.primer.android.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import io.primer.android.data.settings.internal.PrimerConfig
import io.primer.android.databinding.FragmentDummyResultSelectorBinding
import io.primer.android.ui.settings.PrimerTheme

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
@Suppress("TooManyFunctions")
internal class DummyResultSelectorFragment : Fragment(), Actionable, SdkContainerProvider {

    /**
     * Resolved on first access rather than at construction, with the fragment itself passed to the
     * resolver.
     */
    private val config: PrimerConfig by lazy {
        PrimerConfigResolver(this).invoke()
    }

    /**
     * Lazy with a synchronized initializer, so concurrent first reads build the theme only once.
     */
    private val theme: PrimerTheme by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ThemeProvider(this).invoke()
    }

    /**
     * Scoped to the activity, so the same instance is shared with any other fragment of that
     * activity.
     */
    private val resultViewModel: DummyResultViewModel by activityViewModels()

    private val selectorViewModel: PrimerViewModel by activityViewModels()

    private val actionHandler: ActionHandler by lazy {
        ActionHandlerProvider(this, this).invoke()
    }

    internal var actionListener: (() -> Unit)? = null

    /**
     * The delegate has no value until onCreateView assigns it, so reads must come after that
     * point.
     */
    private var binding: FragmentDummyResultSelectorBinding by viewBindingFactory()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentDummyResultSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so status updates stop reaching this screen once its view is
        // destroyed.
        resultViewModel.statusLiveData.observe(viewLifecycleOwner, PaymentStatusHandler(this))

        // If no method is selected yet, the icon keeps its layout default; isDarkMode is compared
        // with true, so a null value picks the light icon.
        selectorViewModel.selectedPaymentMethodLiveData.value?.let {
            binding.ivPaymentMethodIcon.setImageResource(
                if (theme.isDarkMode == true) {
                    it.icons.dark
                } else {
                    it.icons.light
                },
            )
        }

        with(binding) {
            // The amount on the button comes from the config, formatted by the shared selector
            // model.
            btnPay.setAmount(selectorViewModel.formatAmount(config.monetaryAmount))
            tvDummyInfo.setTextColor(theme.subtitleText.defaultColor.getColor(requireContext(), theme.isDarkMode))
            ivDummyResultBack.setColorFilter(theme.titleText.defaultColor.getColor(requireContext(), theme.isDarkMode))
            rbAuthorized.setTextColor(theme.titleText.defaultColor.getColor(requireContext(), theme.isDarkMode))
            rbDeclined.setTextColor(theme.titleText.defaultColor.getColor(requireContext(), theme.isDarkMode))
            rbFailed.setTextColor(theme.titleText.defaultColor.getColor(requireContext(), theme.isDarkMode))
        }

        // Listeners are bound only after the view is filled in, because they read the same
        // binding.
        bindClickListeners()
    }

    override fun setActionListener(onAction: ActionListener) {
        this.actionListener = onAction
    }

    private fun bindClickListeners() {
        with(binding) {
            btnPay.setOnClickListener {
                // This screen is removed from the back stack before the outcome is applied, so the
                // rest of this block runs after the pop has been requested.
                parentFragmentManager.popBackStack()

                // With no selected method the click only closes the screen.
                selectorViewModel.selectedPaymentMethod.value?.let {
                    val selectedDummyResultId = with(binding) {
                        with(rgResponseType.checkedRadioButtonId) {
                            // Each radio button's tag holds an enum constant name, read from
                            // whichever button is checked in the group.
                            root.findViewById<RadioButton>(this).tag as String
                        }
                    }

                    // valueOf throws IllegalArgumentException when the tag does not match a
                    // DummyPaymentMethod constant exactly.
                    val dummyResult = DummyPaymentMethod.valueOf(selectedDummyResultId)

                    (it as? DummyResultResolver)?.let { dummyResultPaymentMethod ->
                        dummyResultPaymentMethod.setResult(dummyResult)

                        // The outcome is set on the method first, so the deeplink step launched
                        // next works with the picked result; methods that are not
                        // DummyResultResolver end in IllegalStateException via error.
                        resultViewModel.setSelectedPaymentMethod(it)
                        resultViewModel.launchDeeplink()
                    } ?: error("Your selected payment method, not support dummy result for $it")
                }
            }

            ivDummyResultBack.setOnClickListener {
                val selectedDummyResultId = with(binding) {
                    with(rgResponseType.checkedRadioButtonId) {
                        root.findViewById<RadioButton>(this).tag as String
                    }
                }

                // The analytics event carries the outcome checked at the moment Back is pressed,
                // even though no payment is made.
                actionHandler.handle(
                    UIAnalyticsParams(
                        ActionType.CLICK,
                        ElementType.BUTTON,
                        ScreenMode.PRIMER_TEST_PAYMENT_METHOD_DECISION_SCREEN,
                        ActionTarget.BACK,
                        DummyApmDecisionParams(
                            dummyPaymentMethod = DummyPaymentMethod.valueOf(
                                selectedDummyResultId
                            )
                        )
                    )
                )

                // Assigning value directly instead of posting requires the main thread, which is
                // where click listeners run.
                selectorViewModel.navigationLiveData.value = NavigationEvent.SELECT_PAYMENT_METHOD
            }
        }
    }
}
