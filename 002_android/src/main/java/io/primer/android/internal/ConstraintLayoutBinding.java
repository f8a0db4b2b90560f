/*
 * Holds a constraint layout root with one icon image view and one label text view, and returns
 * that root as the binding's view.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final ImageView icon;
  public final TextView label;

  public ConstraintLayoutBinding(ConstraintLayout root, ImageView icon, TextView label) {
    this.root = root;
    this.icon = icon;
    this.label = label;
  }

  /**
   * Returns the same layout the constructor received; nothing here inflates or looks up views.
   */
  @Override
  public View getRoot() {
    return this.root;
  }
}
