/*
 * Binds the payment_method_item layout, a ConstraintLayout holding title, last-four and expiry
 * labels plus an icon. The inflate overloads create the view and pass it to bind. bind looks up
 * each child by id and builds the binding only when all four are found; otherwise it throws and
 * names the first missing id. The root is exposed both through getRoot and as paymentMethodItem,
 * which hold the same object.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class PaymentMethodItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expiryLabel;

  @NonNull
  public final TextView lastFourLabel;

  @NonNull
  public final ImageView paymentMethodIcon;

  /**
   * Filled by casting the root itself, not by an id lookup, so it is the same view getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout paymentMethodItem;

  @NonNull
  public final TextView titleLabel;

  private PaymentMethodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expiryLabel, @NonNull TextView lastFourLabel,
      @NonNull ImageView paymentMethodIcon, @NonNull ConstraintLayout paymentMethodItem,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.expiryLabel = expiryLabel;
    this.lastFourLabel = lastFourLabel;
    this.paymentMethodIcon = paymentMethodIcon;
    this.paymentMethodItem = paymentMethodItem;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view joins the parent through addView, and
    // only when asked.
    View root = inflater.inflate(R.layout.payment_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups run in the order expiry, last four, icon, title, so if both expiry_label and
    // title_label are absent, only expiry_label is named in the error.
    missingId: {
      id = R.id.expiry_label;
      TextView expiryLabel = rootView.findViewById(id);
      if (expiryLabel == null) {
        break missingId;
      }

      id = R.id.last_four_label;
      TextView lastFourLabel = rootView.findViewById(id);
      if (lastFourLabel == null) {
        break missingId;
      }

      id = R.id.payment_method_icon;
      ImageView paymentMethodIcon = rootView.findViewById(id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after the first
      // three lookups have succeeded.
      ConstraintLayout paymentMethodItem = (ConstraintLayout) rootView;

      id = R.id.title_label;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      return new PaymentMethodItemBinding((ConstraintLayout) rootView, expiryLabel, lastFourLabel,
          paymentMethodIcon, paymentMethodItem, titleLabel);
    }
    // Control reaches this line only through a break, because a full match returns inside the
    // block; getResourceName turns the int id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
