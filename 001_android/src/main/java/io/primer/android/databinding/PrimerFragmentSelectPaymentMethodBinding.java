/*
 * Binds the primer_fragment_select_payment_method layout, whose root is a NestedScrollView, to
 * final typed fields for each required child view. One of those fields is itself a nested binding
 * for an included item layout. inflate builds the view tree and hands its root to bind. bind looks
 * each child up by id in a fixed order, stops at the first missing one and throws with that id's
 * resource name, and otherwise passes everything to the private constructor. The nested binding is
 * created inside bind from the view found under saved_payment_method, so that item's own views are
 * reached through this binding's field.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.SelectPaymentMethodTitle;
import io.primer.android.ui.components.PayButton;
import io.primer.android.ui.components.PaymentMethodButtonGroupBox;

public final class PrimerFragmentSelectPaymentMethodBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot, whose override narrows the ViewBinding return type to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView otherWaysToPayLabel;

  @NonNull
  public final PayButton payAllButton;

  @NonNull
  public final LinearLayout primerSavedPaymentSection;

  @NonNull
  public final LinearLayout primerSavedPaymentSectionHeader;

  @NonNull
  public final ConstraintLayout primerSelectPaymentMethodLayout;

  @NonNull
  public final ProgressBar primerSelectPaymentMethodSpinner;

  @NonNull
  public final LinearLayout primerSheetPaymentMethodsList;

  @NonNull
  public final TextView primerSheetTitle;

  @NonNull
  public final SelectPaymentMethodTitle primerSheetTitleLayout;

  /**
   * Holds a binding object, not a View. bind wraps the view found under saved_payment_method, and
   * callers reach that item's children through this field.
   */
  @NonNull
  public final PrimerPaymentMethodItemBinding savedPaymentMethod;

  @NonNull
  public final PaymentMethodButtonGroupBox savedPaymentMethodBox;

  @NonNull
  public final TextView savedPaymentMethodLabel;

  @NonNull
  public final TextView seeAllLabel;

  /**
   * Takes the nested binding already built, so constructing an instance never triggers lookups.
   */
  private PrimerFragmentSelectPaymentMethodBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView otherWaysToPayLabel, @NonNull PayButton payAllButton,
      @NonNull LinearLayout primerSavedPaymentSection,
      @NonNull LinearLayout primerSavedPaymentSectionHeader,
      @NonNull ConstraintLayout primerSelectPaymentMethodLayout,
      @NonNull ProgressBar primerSelectPaymentMethodSpinner,
      @NonNull LinearLayout primerSheetPaymentMethodsList, @NonNull TextView primerSheetTitle,
      @NonNull SelectPaymentMethodTitle primerSheetTitleLayout,
      @NonNull PrimerPaymentMethodItemBinding savedPaymentMethod,
      @NonNull PaymentMethodButtonGroupBox savedPaymentMethodBox,
      @NonNull TextView savedPaymentMethodLabel, @NonNull TextView seeAllLabel) {
    this.rootView = rootView;
    this.otherWaysToPayLabel = otherWaysToPayLabel;
    this.payAllButton = payAllButton;
    this.primerSavedPaymentSection = primerSavedPaymentSection;
    this.primerSavedPaymentSectionHeader = primerSavedPaymentSectionHeader;
    this.primerSelectPaymentMethodLayout = primerSelectPaymentMethodLayout;
    this.primerSelectPaymentMethodSpinner = primerSelectPaymentMethodSpinner;
    this.primerSheetPaymentMethodsList = primerSheetPaymentMethodsList;
    this.primerSheetTitle = primerSheetTitle;
    this.primerSheetTitleLayout = primerSheetTitleLayout;
    this.savedPaymentMethod = savedPaymentMethod;
    this.savedPaymentMethodBox = savedPaymentMethodBox;
    this.savedPaymentMethodLabel = savedPaymentMethodLabel;
    this.seeAllLabel = seeAllLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the NestedScrollView root that bind casts. Attaching, if
    // asked for, is done separately below.
    View root = inflater.inflate(R.layout.primer_fragment_select_payment_method, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentSelectPaymentMethodBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      // Thirteen lookups run in this order. For instance, if the first six succeed and
      // primer_sheet_payment_methods_list is absent, id holds that id when the block exits, and
      // the remaining views are never searched.
      id = R.id.other_ways_to_pay_label;
      TextView otherWaysToPayLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherWaysToPayLabel == null) {
        break missingId;
      }

      id = R.id.payAllButton;
      PayButton payAllButton = ViewBindings.findChildViewById(rootView, id);
      if (payAllButton == null) {
        break missingId;
      }

      id = R.id.primer_saved_payment_section;
      LinearLayout primerSavedPaymentSection = ViewBindings.findChildViewById(rootView, id);
      if (primerSavedPaymentSection == null) {
        break missingId;
      }

      id = R.id.primer_saved_payment_section_header;
      LinearLayout primerSavedPaymentSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (primerSavedPaymentSectionHeader == null) {
        break missingId;
      }

      id = R.id.primer_select_payment_method_layout;
      ConstraintLayout primerSelectPaymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (primerSelectPaymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.primer_select_payment_method_spinner;
      ProgressBar primerSelectPaymentMethodSpinner = ViewBindings.findChildViewById(rootView, id);
      if (primerSelectPaymentMethodSpinner == null) {
        break missingId;
      }

      id = R.id.primer_sheet_payment_methods_list;
      LinearLayout primerSheetPaymentMethodsList = ViewBindings.findChildViewById(rootView, id);
      if (primerSheetPaymentMethodsList == null) {
        break missingId;
      }

      id = R.id.primer_sheet_title;
      TextView primerSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (primerSheetTitle == null) {
        break missingId;
      }

      id = R.id.primer_sheet_title_layout;
      SelectPaymentMethodTitle primerSheetTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (primerSheetTitleLayout == null) {
        break missingId;
      }

      id = R.id.saved_payment_method;
      // Fetched as a plain View because it is not stored directly. It only becomes the input to
      // the nested bind below.
      View savedPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (savedPaymentMethod == null) {
        break missingId;
      }
      // The nested bind runs between two lookups with no break around it. Anything it throws
      // propagates directly rather than through the missing-id message at the end of this method.
      PrimerPaymentMethodItemBinding savedPaymentMethodBinding = PrimerPaymentMethodItemBinding.bind(savedPaymentMethod);

      id = R.id.saved_payment_method_box;
      PaymentMethodButtonGroupBox savedPaymentMethodBox = ViewBindings.findChildViewById(rootView, id);
      if (savedPaymentMethodBox == null) {
        break missingId;
      }

      id = R.id.saved_payment_method_label;
      TextView savedPaymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (savedPaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.see_all_label;
      TextView seeAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (seeAllLabel == null) {
        break missingId;
      }

      // Passes savedPaymentMethodBinding, not the raw view, into the savedPaymentMethod field. The
      // root cast requires a NestedScrollView root.
      return new PrimerFragmentSelectPaymentMethodBinding((NestedScrollView) rootView,
          otherWaysToPayLabel, payAllButton, primerSavedPaymentSection,
          primerSavedPaymentSectionHeader, primerSelectPaymentMethodLayout,
          primerSelectPaymentMethodSpinner, primerSheetPaymentMethodsList, primerSheetTitle,
          primerSheetTitleLayout, savedPaymentMethodBinding, savedPaymentMethodBox,
          savedPaymentMethodLabel, seeAllLabel);
    }
    // Only reached through a break, so the last id assigned is the one that was missing, and it is
    // converted to its resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
