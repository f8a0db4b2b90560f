/*
 * Wraps the payment_method_button_ideal layout, which exposes no child views, so the binding
 * carries only its ButtonDefaultLayout root. Either inflate overload builds the view and calls
 * bind, which rejects null and casts.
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

public final class PaymentMethodButtonIdealBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  private PaymentMethodButtonIdealBinding(@NonNull ButtonDefaultLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonIdealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonIdealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives correct layout params. The view is
    // attached afterwards only if attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.payment_method_button_ideal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonIdealBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ButtonDefaultLayout makes this cast throw ClassCastException.
    return new PaymentMethodButtonIdealBinding((ButtonDefaultLayout) rootView);
  }
}
