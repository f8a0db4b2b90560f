/*
 * Wraps the payment_method_button_pay_mobile layout in a view binding that exposes the
 * ButtonDefaultLayout root and one TextView child. The inflate overloads build the view tree and
 * pass it to bind. bind looks up pay_mobile_preview_button under the root and throws a
 * NullPointerException naming that resource if the lookup finds nothing.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonDefaultLayout;

public final class PaymentMethodButtonPayMobileBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final TextView payMobilePreviewButton;

  private PaymentMethodButtonPayMobileBinding(@NonNull ButtonDefaultLayout rootView,
      @NonNull TextView payMobilePreviewButton) {
    this.rootView = rootView;
    this.payMobilePreviewButton = payMobilePreviewButton;
  }

  @Override
  @NonNull
  public ButtonDefaultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodButtonPayMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonPayMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters. The view is attached by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.payment_method_button_pay_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonPayMobileBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // id is set before the lookup so the code after the block can turn it into a resource name
      // for the exception message.
      id = R.id.pay_mobile_preview_button;
      // A null rootView fails on this call with a NullPointerException, since there is no explicit
      // check before it.
      TextView payMobilePreviewButton = rootView.findViewById(id);
      if (payMobilePreviewButton == null) {
        break missingId;
      }

      // The root is cast only after the child is found, and a root of another type throws
      // ClassCastException.
      return new PaymentMethodButtonPayMobileBinding((ButtonDefaultLayout) rootView, payMobilePreviewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
