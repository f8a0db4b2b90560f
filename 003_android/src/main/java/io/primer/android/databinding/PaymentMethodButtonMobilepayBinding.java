/*
 * Wraps the payment_method_button_mobilepay layout, whose ButtonDefaultLayout root is exposed both
 * by getRoot and as vippsPreviewButton. The inflate overloads create the view and delegate to
 * bind. bind rejects a null root, then casts it and stores it for both fields.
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

public final class PaymentMethodButtonMobilepayBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  /**
   * Holds the root view itself rather than a child, because bind assigns it from the same cast.
   */
  @NonNull
  public final ButtonDefaultLayout vippsPreviewButton;

  private PaymentMethodButtonMobilepayBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ButtonDefaultLayout vippsPreviewButton) {
    this.rootView = rootView;
    this.vippsPreviewButton = vippsPreviewButton;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonMobilepayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonMobilepayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attaching is deferred. The addView call requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.payment_method_button_mobilepay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonMobilepayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ButtonDefaultLayout vippsPreviewButton = (ButtonDefaultLayout) rootView;

    return new PaymentMethodButtonMobilepayBinding((ButtonDefaultLayout) rootView, vippsPreviewButton);
  }
}
