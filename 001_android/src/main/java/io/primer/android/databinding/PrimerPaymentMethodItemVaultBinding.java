/*
 * Binds the primer_payment_method_item_vault layout to typed view fields, using the same views as
 * PrimerPaymentMethodItemBinding plus a check icon. inflate reads the layout and passes its root
 * to bind, which finds each required child by id and builds the binding through the private
 * constructor. The root must be a ConstraintLayout, and it is kept both as rootView and as
 * paymentMethodItem, so those two fields hold the same object. bind returns only when every child
 * is present; otherwise it throws and names the first missing id.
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
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;

public final class PrimerPaymentMethodItemVaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bankLastFourLabel;

  @NonNull
  public final TextView bankNameLabel;

  /**
   * The field present only in this vault layout binding; its lookup sits between bank_name_label
   * and expiry_label, following field-name order.
   */
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView expiryLabel;

  @NonNull
  public final TextView lastFourLabel;

  @NonNull
  public final ImageView paymentMethodIcon;

  /**
   * Same object as rootView, because bind stores the cast root here too.
   */
  @NonNull
  public final ConstraintLayout paymentMethodItem;

  @NonNull
  public final TextView titleLabel;

  private PrimerPaymentMethodItemVaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bankLastFourLabel, @NonNull TextView bankNameLabel,
      @NonNull ImageView checkIcon, @NonNull TextView expiryLabel, @NonNull TextView lastFourLabel,
      @NonNull ImageView paymentMethodIcon, @NonNull ConstraintLayout paymentMethodItem,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.bankLastFourLabel = bankLastFourLabel;
    this.bankNameLabel = bankNameLabel;
    this.checkIcon = checkIcon;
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
  public static PrimerPaymentMethodItemVaultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerPaymentMethodItemVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false still takes the parent's layout params, and
    // attaching is done by hand below; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.primer_payment_method_item_vault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerPaymentMethodItemVaultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported after the block.
    int id;
    // Breaking out of this labelled block skips the return, leaving id set to the lookup that
    // failed. If check_icon and payment_method_icon are both absent, check_icon comes first and is
    // the one reported.
    missingId: {
      id = R.id.bank_last_four_label;
      TextView bankLastFourLabel = ViewBindings.findChildViewById(rootView, id);
      if (bankLastFourLabel == null) {
        break missingId;
      }

      id = R.id.bank_name_label;
      TextView bankNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (bankNameLabel == null) {
        break missingId;
      }

      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.expiry_label;
      TextView expiryLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiryLabel == null) {
        break missingId;
      }

      id = R.id.last_four_label;
      TextView lastFourLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastFourLabel == null) {
        break missingId;
      }

      id = R.id.payment_method_icon;
      ImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the inflated root is not a ConstraintLayout, before
      // any later lookup runs.
      ConstraintLayout paymentMethodItem = (ConstraintLayout) rootView;

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new PrimerPaymentMethodItemVaultBinding((ConstraintLayout) rootView, bankLastFourLabel,
          bankNameLabel, checkIcon, expiryLabel, lastFourLabel, paymentMethodIcon,
          paymentMethodItem, titleLabel);
    }
    // The numeric id is turned into its package:type/entry resource name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
