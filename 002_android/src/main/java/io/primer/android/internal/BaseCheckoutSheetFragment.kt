/*
 * Base for fragments shown inside the checkout bottom sheet: subclasses share the activity-scoped
 * CheckoutViewModel and the injected PrimerTheme, and can move the enclosing sheet between states.
 */
package io.primer.android.internal

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.primer.android.ui.settings.PrimerTheme

internal abstract class BaseCheckoutSheetFragment : Fragment(), SdkComponent {

    val viewModel: CheckoutViewModel by activityViewModels()

    val theme: PrimerTheme by inject()

    fun setSheetState(state: Int) {
        // The behavior is read from the layout params of the view that holds the parent
        // CheckoutSheetFragment's view; under any other parent the state change is skipped.
        val parent = if (parentFragment is CheckoutSheetFragment) {
            (
                (
                    (parentFragment as CheckoutSheetFragment)
                        .view?.parent as View
                    ).layoutParams as CoordinatorLayout.LayoutParams
                ).behavior as BottomSheetBehavior<View>
        } else {
            null
        }
        parent?.state = state
    }
}
