package io.primer.android.ui.components

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The main action of a drop-in screen, e.g. the card form's pay button. */
class ButtonPrimary @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs)
