/*
 * Wraps the payment_method_button_payconiq layout in a view binding that exposes only its root, a
 * ButtonDefaultLayout with no child fields. The inflate overloads build the tree and pass it to
 * bind, which rejects null and casts the root.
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

public final class PaymentMethodButtonPayconiqBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  private PaymentMethodButtonPayconiqBinding(@NonNull ButtonDefaultLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonPayconiqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonPayconiqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the view comes back detached. With true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.payment_method_button_payconiq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonPayconiqBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is any other view type.
    return new PaymentMethodButtonPayconiqBinding((ButtonDefaultLayout) rootView);
  }
}
