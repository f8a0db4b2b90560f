/*
 * Gives typed access to the four child views of the payment method loading layout, under a
 * ConstraintLayout root. Both inflate overloads pass their root to bind. bind finds each id in a
 * fixed order, throws on the first missing one, and otherwise builds the object through the
 * private constructor. The object holds only these references and exposes the root through
 * getRoot.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.PrimerTextViewWidget;

public final class PrimerFragmentPaymentMethodLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline is a positioning helper that draws nothing; other views in the
   * layout can be constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Uses the same R.id.progress_bar constant as the Klarna layout's indicator, but is bound here
   * as a plain ProgressBar; each bind searches only under its own root, so the shared id does not
   * clash.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PrimerTextViewWidget selectedPaymentLoadingText;

  @NonNull
  public final ImageView selectedPaymentLogo;

  private PrimerFragmentPaymentMethodLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ProgressBar progressBar,
      @NonNull PrimerTextViewWidget selectedPaymentLoadingText,
      @NonNull ImageView selectedPaymentLogo) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.progressBar = progressBar;
    this.selectedPaymentLoadingText = selectedPaymentLoadingText;
    this.selectedPaymentLogo = selectedPaymentLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentPaymentMethodLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentPaymentMethodLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent contributes only layout params; attachment
    // happens through the explicit addView, which throws NullPointerException if asked for with a
    // null parent.
    View root = inflater.inflate(R.layout.primer_fragment_payment_method_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentPaymentMethodLoadingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // The four ids are checked in alphabetical order of their names, so
    // selected_payment_loading_text is reported ahead of selected_payment_logo if both are absent.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selected_payment_loading_text;
      PrimerTextViewWidget selectedPaymentLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentLoadingText == null) {
        break missingId;
      }

      id = R.id.selected_payment_logo;
      ImageView selectedPaymentLogo = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentLogo == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // every lookup has passed.
      return new PrimerFragmentPaymentMethodLoadingBinding((ConstraintLayout) rootView, guideline,
          progressBar, selectedPaymentLoadingText, selectedPaymentLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
