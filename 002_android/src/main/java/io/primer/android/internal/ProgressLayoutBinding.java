/*
 * View binding for a layout whose root is a ConstraintLayout. It keeps the progress bar alongside
 * the root so callers can reach the bar directly, while getRoot returns the root layout.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ProgressLayoutBinding implements ViewBinding {
    public final ProgressBar progressBar;

    public final ConstraintLayout rootLayout;

    public ProgressLayoutBinding(ConstraintLayout constraintLayout, ProgressBar progressBar) {
        this.rootLayout = constraintLayout;
        this.progressBar = progressBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootLayout;
    }
}
