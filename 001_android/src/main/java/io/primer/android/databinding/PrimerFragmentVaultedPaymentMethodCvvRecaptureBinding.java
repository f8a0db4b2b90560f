/*
 * Wraps the layout for re-entering the CVV of a saved card. inflate builds the layout and passes
 * its root to bind. bind looks up seven views by id, in a fixed order: the submit button, the CVV
 * input and its widget, the card details container, the card icon, and two text labels. The first
 * lookup that returns null stops bind with a NullPointerException naming that resource. Otherwise
 * the views are stored with the root ConstraintLayout in final fields, which callers read
 * directly.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonPrimary;
import io.primer.android.ui.components.TextInputWidget;

public final class PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonPrimary vaultedPaymentMethodCvvBtnSubmit;

  @NonNull
  public final TextInputEditText vaultedPaymentMethodCvvCardCvvInput;

  /**
   * Despite the Label suffix, this is typed as TextInputWidget, the container for the CVV edit
   * text stored in vaultedPaymentMethodCvvCardCvvInput.
   */
  @NonNull
  public final TextInputWidget vaultedPaymentMethodCvvCardCvvLabel;

  /**
   * A LinearLayout container; bind requires it by id, apart from the icon and labels it may hold.
   */
  @NonNull
  public final LinearLayout vaultedPaymentMethodCvvCardDetailsContainer;

  @NonNull
  public final ImageView vaultedPaymentMethodCvvCardIcon;

  @NonNull
  public final TextView vaultedPaymentMethodCvvDescLabel;

  @NonNull
  public final TextView vaultedPaymentMethodCvvLastFourLabel;

  /**
   * Private, so every instance comes from bind with all seven views already found.
   */
  private PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonPrimary vaultedPaymentMethodCvvBtnSubmit,
      @NonNull TextInputEditText vaultedPaymentMethodCvvCardCvvInput,
      @NonNull TextInputWidget vaultedPaymentMethodCvvCardCvvLabel,
      @NonNull LinearLayout vaultedPaymentMethodCvvCardDetailsContainer,
      @NonNull ImageView vaultedPaymentMethodCvvCardIcon,
      @NonNull TextView vaultedPaymentMethodCvvDescLabel,
      @NonNull TextView vaultedPaymentMethodCvvLastFourLabel) {
    this.rootView = rootView;
    this.vaultedPaymentMethodCvvBtnSubmit = vaultedPaymentMethodCvvBtnSubmit;
    this.vaultedPaymentMethodCvvCardCvvInput = vaultedPaymentMethodCvvCardCvvInput;
    this.vaultedPaymentMethodCvvCardCvvLabel = vaultedPaymentMethodCvvCardCvvLabel;
    this.vaultedPaymentMethodCvvCardDetailsContainer = vaultedPaymentMethodCvvCardDetailsContainer;
    this.vaultedPaymentMethodCvvCardIcon = vaultedPaymentMethodCvvCardIcon;
    this.vaultedPaymentMethodCvvDescLabel = vaultedPaymentMethodCvvDescLabel;
    this.vaultedPaymentMethodCvvLastFourLabel = vaultedPaymentMethodCvvLastFourLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and attached by hand only when attachToParent is true,
    // so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.primer_fragment_vaulted_payment_method_cvv_recapture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.vaultedPaymentMethodCvvBtnSubmit;
      ButtonPrimary vaultedPaymentMethodCvvBtnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (vaultedPaymentMethodCvvBtnSubmit == null) {
        break missingId;
      }

      id = R.id.vaultedPaymentMethodCvvCardCvvInput;
      TextInputEditText vaultedPaymentMethodCvvCardCvvInput = ViewBindings.findChildViewById(rootView, id);
      if (vaultedPaymentMethodCvvCardCvvInput == null) {
        break missingId;
      }

      id = R.id.vaultedPaymentMethodCvvCardCvvLabel;
      TextInputWidget vaultedPaymentMethodCvvCardCvvLabel = ViewBindings.findChildViewById(rootView, id);
      if (vaultedPaymentMethodCvvCardCvvLabel == null) {
        break missingId;
      }

      id = R.id.vaultedPaymentMethodCvvCardDetailsContainer;
      LinearLayout vaultedPaymentMethodCvvCardDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (vaultedPaymentMethodCvvCardDetailsContainer == null) {
        break missingId;
      }

      id = R.id.vaultedPaymentMethodCvvCardIcon;
      ImageView vaultedPaymentMethodCvvCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (vaultedPaymentMethodCvvCardIcon == null) {
        break missingId;
      }

      id = R.id.vaultedPaymentMethodCvvDescLabel;
      TextView vaultedPaymentMethodCvvDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (vaultedPaymentMethodCvvDescLabel == null) {
        break missingId;
      }

      id = R.id.vaultedPaymentMethodCvvLastFourLabel;
      TextView vaultedPaymentMethodCvvLastFourLabel = ViewBindings.findChildViewById(rootView, id);
      if (vaultedPaymentMethodCvvLastFourLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven lookups succeed; any other root
      // type throws ClassCastException here.
      return new PrimerFragmentVaultedPaymentMethodCvvRecaptureBinding((ConstraintLayout) rootView,
          vaultedPaymentMethodCvvBtnSubmit, vaultedPaymentMethodCvvCardCvvInput,
          vaultedPaymentMethodCvvCardCvvLabel, vaultedPaymentMethodCvvCardDetailsContainer,
          vaultedPaymentMethodCvvCardIcon, vaultedPaymentMethodCvvDescLabel,
          vaultedPaymentMethodCvvLastFourLabel);
    }
    // For example, if vaultedPaymentMethodCvvCardIcon and vaultedPaymentMethodCvvDescLabel are
    // both missing, the icon is reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
