/*
 * Wraps the payment_method_button_giropay layout, whose ButtonDefaultLayout root is exposed both
 * through getRoot and as giropayPreviewButton. The inflate overloads build the view and defer to
 * bind. bind guards against a null root, casts it and stores it twice, with no child lookups.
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

public final class PaymentMethodButtonGiropayBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  /**
   * Points to the same object as rootView, because bind passes the one cast view for both.
   */
  @NonNull
  public final ButtonDefaultLayout giropayPreviewButton;

  private PaymentMethodButtonGiropayBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ButtonDefaultLayout giropayPreviewButton) {
    this.rootView = rootView;
    this.giropayPreviewButton = giropayPreviewButton;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonGiropayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonGiropayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching is left to addView, so attachToParent
    // set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.payment_method_button_giropay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonGiropayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ButtonDefaultLayout giropayPreviewButton = (ButtonDefaultLayout) rootView;

    return new PaymentMethodButtonGiropayBinding((ButtonDefaultLayout) rootView, giropayPreviewButton);
  }
}
