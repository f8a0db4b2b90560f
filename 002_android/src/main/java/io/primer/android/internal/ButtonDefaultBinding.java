/*
 * View binding whose root is a ButtonDefaultLayout; getRoot hands that same layout back as a plain
 * View to callers of the ViewBinding interface.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.primer.android.ui.components.ButtonDefaultLayout;

public final class ButtonDefaultBinding implements ViewBinding {

    public final ButtonDefaultLayout rootView;

    public ButtonDefaultBinding(ButtonDefaultLayout buttonDefaultLayout, TextView textView) {
        this.rootView = buttonDefaultLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
