package io.primer.android.internal

import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Builds the holder's store on first access: the input method service of its context, or null
 * when the context offers none.
 */
internal class InputHolderInitializer(private val owner: InputHolder) : () -> InputMethodManager? {
    override fun invoke(): InputMethodManager? =
        owner.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
