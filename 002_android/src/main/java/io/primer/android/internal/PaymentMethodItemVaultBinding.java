/*
 * Inflates the vault payment method item layout and binds its check icon, expiry label, last-four
 * label, payment method icon and title label by id. If a required view is missing, inflation fails
 * with a NullPointerException naming that view's resource. The root layout, which must be a
 * ConstraintLayout, is returned by both getRoot and getRootLayout.
 */
package io.primer.android.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;

public final class PaymentMethodItemVaultBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final ImageView checkIcon;
  public final TextView expiryLabel;
  public final TextView lastFourLabel;
  public final ImageView paymentMethodIcon;
  public final TextView titleLabel;

  public PaymentMethodItemVaultBinding(ConstraintLayout root, ImageView checkIcon, TextView expiryLabel, TextView lastFourLabel, ImageView paymentMethodIcon, ConstraintLayout parent, TextView titleLabel) {
    this.root = root;
    this.checkIcon = checkIcon;
    this.expiryLabel = expiryLabel;
    this.lastFourLabel = lastFourLabel;
    this.paymentMethodIcon = paymentMethodIcon;
    this.titleLabel = titleLabel;
  }

  public static PaymentMethodItemVaultBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
    // Inflates without attaching so the container still supplies layout parameters, and attachment
    // is decided separately below.
    View rootView = inflater.inflate(R.layout.payment_method_item_vault, container, false);
    if (attachToParent) {
      // container must be non-null whenever attachToParent is true.
      container.addView(rootView);
    }

    // Holds the id of the last looked-up view so a missing one can be reported
    int id;
    ImageView checkIcon;
    TextView expiryLabel;
    TextView lastFourLabel;
    ImageView paymentMethodIcon;
    // The lookups short-circuit, and each one assigns its id first, so after a failed lookup id
    // holds the missing view's id. For example, if expiry_label is absent, id is R.id.expiry_label
    // and the later lookups never run.
    if ((checkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.check_icon)) != null
            && (expiryLabel = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.expiry_label)) != null
            && (lastFourLabel = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.last_four_label)) != null
            && (paymentMethodIcon = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.payment_method_icon)) != null) {
      // Casts the inflated root; a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      TextView titleLabel;
      if ((titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.title_label)) != null) {
        return new PaymentMethodItemVaultBinding(constraintLayout, checkIcon, expiryLabel, lastFourLabel, paymentMethodIcon, constraintLayout, titleLabel);
      }
    }

    // Reached only when a lookup returned null. The numeric id becomes its full resource name for
    // the error message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public ConstraintLayout getRootLayout() {
    return this.root;
  }

  @Override
  public View getRoot() {
    return this.root;
  }
}
