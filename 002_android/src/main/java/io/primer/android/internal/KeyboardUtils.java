/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package io.primer.android.internal;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public abstract class KeyboardUtils {
    public static final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager;
        // A null view, or a context that yields no InputMethodManager, makes the call do nothing.
        if (view == null || (inputMethodManager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class)) == null) {
            return;
        }
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
