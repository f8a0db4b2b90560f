/*
 * Wraps a button and a progress indicator, inflated from a layout, behind one FrameLayout, and
 * passes text, click listener and enabled state through to the inner button. Calling showLoading
 * clears the text, disables the button and shows the indicator, and from then on performClick
 * sends clicks to the indicator. setTheme sets the corner radius, the border and an enabled or
 * disabled background tint from the theme's main button settings.
 */
package io.primer.android.ui.components.ach

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import io.primer.android.databinding.PrimerAcceptAchMandateButtonBinding as AcceptAchMandateBinding
import io.primer.android.ui.settings.PrimerTheme

internal class AcceptAchMandateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated views as children of this layout, so nothing else has to
     * add them.
     */
    private val binding = AcceptAchMandateBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var text: CharSequence?
        get() = binding.button.text
        set(value) {
            binding.button.text = value
        }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.button.setOnClickListener(l)
    }

    /**
     * Only the inner button changes here, and isEnabled reads the state back from that button, not
     * from the frame.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.button.isEnabled = enabled
    }

    override fun isEnabled(): Boolean {
        return binding.button.isEnabled
    }

    // While loading, the button is disabled and the progress indicator is shown.
    override fun performClick(): Boolean {
        // The inner button gets the click only when it is enabled and the indicator is not
        // visible. Otherwise the indicator's click result is returned.
        val isButtonClickable = binding.button.isEnabled &&
            binding.progressIndicator.visibility != View.VISIBLE
        return if (isButtonClickable) {
            binding.button.performClick()
        } else {
            binding.progressIndicator.performClick()
        }
    }

    fun showLoading() {
        binding.button.text = ""
        binding.button.isEnabled = false
        // The indicator stays visible after this call, so later performClick calls go to it.
        binding.progressIndicator.visibility = VISIBLE
        binding.progressIndicator
            .animate()
            .alpha(0.5F)
            .setDuration(900)
            .start()
    }

    fun setTheme(theme: PrimerTheme) {
        val enabledState = intArrayOf(android.R.attr.state_enabled)
        // A negative attribute id matches when that state is false, so this entry covers a
        // disabled button. ColorStateList pairs each state with the color at the same index.
        val disabledState = intArrayOf(-android.R.attr.state_enabled)

        val states =
            arrayOf(
                enabledState,
                disabledState
            )

        val colors =
            intArrayOf(
                theme.mainButton.defaultColor.getColor(context, theme.isDarkMode),
                theme.mainButton.disabledColor.getColor(context, theme.isDarkMode)
            )

        val defaultColor = theme.mainButton.border.defaultColor.getColor(
            context,
            theme.isDarkMode
        )

        binding.button.cornerRadius = theme.mainButton.cornerRadius.getPixels(context)
        binding.button.strokeWidth = theme.mainButton.border.width.getPixels(context)
        // The border uses one color for every state, while the background tint changes with the
        // enabled state.
        binding.button.strokeColor = ColorStateList.valueOf(defaultColor)

        binding.button.backgroundTintList = ColorStateList(
            states,
            colors
        )
    }
}
