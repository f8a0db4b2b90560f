/*
 * Wraps the payment_method_button_paytrail layout in a view binding that holds the
 * ButtonDefaultLayout root and an ImageView looked up by the icon ID. inflate creates the tree and
 * passes it to bind. When the icon cannot be found, bind throws a NullPointerException whose
 * message carries the resource name.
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

public final class PaymentMethodButtonPaytrailBinding implements ViewBinding {
  @NonNull
  private final ButtonDefaultLayout rootView;

  @NonNull
  public final ImageView icon;

  private PaymentMethodButtonPaytrailBinding(@NonNull ButtonDefaultLayout rootView,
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
  public static PaymentMethodButtonPaytrailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodButtonPaytrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters. Attaching happens in addView below, so
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_method_button_paytrail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodButtonPaytrailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      // Set before searching so the code after the block can report which resource was missing.
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // A root that is not a ButtonDefaultLayout throws ClassCastException here, after the icon
      // lookup succeeds.
      return new PaymentMethodButtonPaytrailBinding((ButtonDefaultLayout) rootView, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
