/*
 * Wraps the payment_method_button_dotpay layout, exposing its ButtonDefaultLayout root and a
 * required ImageView with ID icon. The inflate overloads create the views and delegate to bind.
 * bind returns the binding only when the icon is found; otherwise it throws a NullPointerException
 * carrying the ID's resource name.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonDefaultLayout;

public final class PaymentMethodButtonDotpayBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ImageView icon;

  private PaymentMethodButtonDotpayBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonDotpayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonDotpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach here even when a parent is given. The later addView does that, so
    // attachToParent set to true with a null parent cannot work.
    View root = inflater.inflate(R.layout.payment_method_button_dotpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonDotpayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast only after the icon lookup succeeds. A root that is not a
      // ButtonDefaultLayout throws ClassCastException at this point.
      return new PaymentMethodButtonDotpayBinding((ButtonDefaultLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
