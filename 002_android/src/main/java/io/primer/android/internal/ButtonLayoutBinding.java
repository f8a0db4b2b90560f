/*
 * View binding built around a ButtonDefaultLayout root, which getRoot returns unchanged as a View
 * for code that works through the ViewBinding interface.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.primer.android.ui.components.ButtonDefaultLayout;

public final class ButtonLayoutBinding implements ViewBinding {

    public final ButtonDefaultLayout rootView;

    public ButtonLayoutBinding(ButtonDefaultLayout rootView, TextView textView, ButtonDefaultLayout buttonLayout) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
