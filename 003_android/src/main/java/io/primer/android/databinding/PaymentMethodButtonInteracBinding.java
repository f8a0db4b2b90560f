/*
 * Wraps the payment_method_button_interac layout, exposing the ButtonDefaultLayout root and a
 * required ImageView found by ID icon. The inflate overloads produce the view tree and send it to
 * bind. bind returns a binding once the icon is located, or throws a NullPointerException naming
 * the ID.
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

public final class PaymentMethodButtonInteracBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ImageView icon;

  private PaymentMethodButtonInteracBinding(@NonNull ButtonDefaultLayout rootView,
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
  public static PaymentMethodButtonInteracBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonInteracBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step. The actual attach is the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_method_button_interac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonInteracBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        // Jumps past the return to the throw, where the ID is turned into its package:type/entry
        // resource name for the message.
        break missingId;
      }

      return new PaymentMethodButtonInteracBinding((ButtonDefaultLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
