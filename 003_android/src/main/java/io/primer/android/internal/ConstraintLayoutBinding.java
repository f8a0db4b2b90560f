/*
 * View binding over a ConstraintLayout root, returned by getRoot.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;

  /**
   * Only the ConstraintLayout is kept; the frame layout and included binding passed in are not
   * stored.
   */
  public ConstraintLayoutBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, IncludedLayoutBinding includedLayoutBinding) {
    this.root = constraintLayout;
  }

  public final View getRoot() {
    return this.root;
  }
}
