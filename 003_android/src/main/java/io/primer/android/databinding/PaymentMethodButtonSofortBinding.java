/*
 * Wraps the payment_method_button_sofort layout in a view binding whose root is a
 * ButtonDefaultLayout. inflate builds the view tree and passes it to bind, which keeps that single
 * root view as both rootView and sofortPreviewButton.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonDefaultLayout;

public final class PaymentMethodButtonSofortBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ButtonDefaultLayout sofortPreviewButton;

  private PaymentMethodButtonSofortBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ButtonDefaultLayout sofortPreviewButton) {
    this.rootView = rootView;
    this.sofortPreviewButton = sofortPreviewButton;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonSofortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is neither attached nor given parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonSofortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. The addView below attaches the view and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.payment_method_button_sofort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonSofortBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made because the button is the root. A different root type throws
    // ClassCastException.
    ButtonDefaultLayout sofortPreviewButton = (ButtonDefaultLayout) rootView;

    return new PaymentMethodButtonSofortBinding((ButtonDefaultLayout) rootView, sofortPreviewButton);
  }
}
