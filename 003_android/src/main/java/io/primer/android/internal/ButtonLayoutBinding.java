/*
 * View binding that keeps only the root ButtonDefaultLayout and returns it from getRoot.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.primer.android.ui.components.ButtonDefaultLayout;

public final class ButtonLayoutBinding implements ViewBinding {
  public final ButtonDefaultLayout root;

  /**
   * The text view and the second layout are accepted but not stored.
   */
  public ButtonLayoutBinding(TextView textView, ButtonDefaultLayout root, ButtonDefaultLayout buttonLayout) {
    this.root = root;
  }

  public final View getRoot() {
    return this.root;
  }
}
