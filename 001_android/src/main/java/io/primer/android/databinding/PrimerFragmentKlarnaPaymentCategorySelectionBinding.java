/*
 * Gives typed access to the views of the Klarna payment category selection layout through final
 * fields, so callers avoid their own id lookups. Either inflate overload inflates the layout and
 * passes its root to bind. bind looks up seven child ids, throws on the first one absent, and
 * otherwise hands every view to the private constructor. The object keeps only those references,
 * and getRoot returns the ScrollView that hosts them.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.primer.android.R;
import io.primer.android.ui.components.PrimerTextViewWidget;
import io.primer.android.ui.fragments.klarna.components.KlarnaPaymentCategoryLayout;

public final class PrimerFragmentKlarnaPaymentCategorySelectionBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a ScrollView, which holds only because bind casts the
   * root it is given to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button authorize;

  @NonNull
  public final FrameLayout dummyKlarnaPaymentViewContainer;

  @NonNull
  public final KlarnaPaymentCategoryLayout paymentCategories;

  /**
   * A ConstraintLayout Group has no drawing of its own; visibility set on it is applied to each
   * view it references, and the same holds for progressGroup.
   */
  @NonNull
  public final Group paymentCategoryGroup;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final Group progressGroup;

  @NonNull
  public final PrimerTextViewWidget progressText;

  /**
   * Private, so bind is the only way to obtain an instance; each field is assigned once here and
   * never changes afterwards.
   */
  private PrimerFragmentKlarnaPaymentCategorySelectionBinding(@NonNull ScrollView rootView,
      @NonNull Button authorize, @NonNull FrameLayout dummyKlarnaPaymentViewContainer,
      @NonNull KlarnaPaymentCategoryLayout paymentCategories, @NonNull Group paymentCategoryGroup,
      @NonNull CircularProgressIndicator progressBar, @NonNull Group progressGroup,
      @NonNull PrimerTextViewWidget progressText) {
    this.rootView = rootView;
    this.authorize = authorize;
    this.dummyKlarnaPaymentViewContainer = dummyKlarnaPaymentViewContainer;
    this.paymentCategories = paymentCategories;
    this.paymentCategoryGroup = paymentCategoryGroup;
    this.progressBar = progressBar;
    this.progressGroup = progressGroup;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentKlarnaPaymentCategorySelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root carries no layout params from a
    // container until one is supplied later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentKlarnaPaymentCategorySelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the parent only supplies layout params and the
    // inflater never attaches the root itself; attachment is done explicitly below.
    View root = inflater.inflate(R.layout.primer_fragment_klarna_payment_category_selection, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because a null parent here throws
      // NullPointerException from the method call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentKlarnaPaymentCategorySelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // The checks run in alphabetical order of the id names, so when several views are absent the
    // message names the first one. For example, with payment_categories and progress_text both
    // absent, payment_categories is reported.
    missingId: {
      id = R.id.authorize;
      Button authorize = ViewBindings.findChildViewById(rootView, id);
      if (authorize == null) {
        break missingId;
      }

      id = R.id.dummyKlarnaPaymentViewContainer;
      FrameLayout dummyKlarnaPaymentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (dummyKlarnaPaymentViewContainer == null) {
        break missingId;
      }

      id = R.id.payment_categories;
      KlarnaPaymentCategoryLayout paymentCategories = ViewBindings.findChildViewById(rootView, id);
      if (paymentCategories == null) {
        break missingId;
      }

      id = R.id.payment_category_group;
      Group paymentCategoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (paymentCategoryGroup == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_group;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progress_text;
      PrimerTextViewWidget progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ScrollView, even
      // when all seven children were found.
      return new PrimerFragmentKlarnaPaymentCategorySelectionBinding((ScrollView) rootView, authorize,
          dummyKlarnaPaymentViewContainer, paymentCategories, paymentCategoryGroup, progressBar,
          progressGroup, progressText);
    }
    // Converts the numeric id into its resource name in Resources' package:type/entry form, ending
    // in id/authorize when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
