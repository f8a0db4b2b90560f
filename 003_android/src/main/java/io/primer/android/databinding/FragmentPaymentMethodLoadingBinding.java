/*
 * Inflates the payment-method loading layout, or wraps one already inflated, and holds typed
 * references to its root ConstraintLayout and four child views. Both inflate overloads end in
 * bind, which looks the views up by id in a fixed order. It builds the holder only if every lookup
 * succeeds; otherwise it throws with the name of the first id not found.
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

import io.primer.android.R;
import io.primer.android.ui.components.PrimerTextViewWidget;

public final class FragmentPaymentMethodLoadingBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; bind casts the bound view to ConstraintLayout before
   * storing it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PrimerTextViewWidget selectedPaymentLoadingText;

  @NonNull
  public final ImageView selectedPaymentLogo;

  private FragmentPaymentMethodLoadingBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentPaymentMethodLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, so the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentMethodLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params yet returns the
    // layout's own root for bind. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_payment_method_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentMethodLoadingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Example: if guideline is found but progress_bar is not, the break leaves id at
    // R.id.progress_bar and only that name is reported.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selected_payment_loading_text;
      PrimerTextViewWidget selectedPaymentLoadingText = rootView.findViewById(id);
      if (selectedPaymentLoadingText == null) {
        break missingId;
      }

      id = R.id.selected_payment_logo;
      ImageView selectedPaymentLogo = rootView.findViewById(id);
      if (selectedPaymentLogo == null) {
        break missingId;
      }

      return new FragmentPaymentMethodLoadingBinding((ConstraintLayout) rootView, guideline,
          progressBar, selectedPaymentLoadingText, selectedPaymentLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
