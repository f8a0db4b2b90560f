/*
 * View binding whose getRoot returns the stored FrameLayout root.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameLayoutBinding implements ViewBinding {
  public final FrameLayout root;

  /**
   * The included binding is accepted but not stored.
   */
  public FrameLayoutBinding(FrameLayout frameLayout, IncludedLayoutBinding includedLayoutBinding) {
    this.root = frameLayout;
  }

  public final View getRoot() {
    return this.root;
  }
}
