/*
 * Inflates the select-payment-method layout, or wraps one already inflated, and exposes its
 * NestedScrollView root plus fourteen children as final typed fields. Thirteen of them are views
 * found by id; the saved_payment_method entry is instead found as a plain View and wrapped by
 * PaymentMethodItemBinding.bind, so this holder nests a second binding. bind checks the ids in a
 * fixed order and returns a holder only if all are present. The first absent id aborts the search
 * and is named in a NullPointerException.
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

import io.primer.android.R;
import io.primer.android.ui.SelectPaymentMethodTitle;
import io.primer.android.ui.components.PayButton;
import io.primer.android.ui.components.PaymentMethodButtonGroupBox;

public final class FragmentSelectPaymentMethodBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView; bind casts the bound view to it, so the layout's outermost
   * element must be one or a subclass.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView choosePaymentMethodLabel;

  @NonNull
  public final TextView otherWaysToPayLabel;

  @NonNull
  public final PayButton payAllButton;

  @NonNull
  public final LinearLayout primerSavedPaymentSection;

  @NonNull
  public final LinearLayout primerSavedPaymentSectionHeader;

  /**
   * A ConstraintLayout found by id beneath the root, distinct from the root itself.
   */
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
   * Holds a nested binding built by PaymentMethodItemBinding.bind from the view found under
   * saved_payment_method, not that view itself.
   */
  @NonNull
  public final PaymentMethodItemBinding savedPaymentMethod;

  @NonNull
  public final PaymentMethodButtonGroupBox savedPaymentMethodBox;

  @NonNull
  public final TextView savedPaymentMethodLabel;

  @NonNull
  public final TextView seeAllLabel;

  private FragmentSelectPaymentMethodBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView choosePaymentMethodLabel, @NonNull TextView otherWaysToPayLabel,
      @NonNull PayButton payAllButton, @NonNull LinearLayout primerSavedPaymentSection,
      @NonNull LinearLayout primerSavedPaymentSectionHeader,
      @NonNull ConstraintLayout primerSelectPaymentMethodLayout,
      @NonNull ProgressBar primerSelectPaymentMethodSpinner,
      @NonNull LinearLayout primerSheetPaymentMethodsList, @NonNull TextView primerSheetTitle,
      @NonNull SelectPaymentMethodTitle primerSheetTitleLayout,
      @NonNull PaymentMethodItemBinding savedPaymentMethod,
      @NonNull PaymentMethodButtonGroupBox savedPaymentMethodBox,
      @NonNull TextView savedPaymentMethodLabel, @NonNull TextView seeAllLabel) {
    this.rootView = rootView;
    this.choosePaymentMethodLabel = choosePaymentMethodLabel;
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
  public static FragmentSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs. The parent
    // only contributes layout params, and attaching happens below when requested, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_select_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPaymentMethodBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.choose_payment_method_label;
      TextView choosePaymentMethodLabel = rootView.findViewById(id);
      if (choosePaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.other_ways_to_pay_label;
      TextView otherWaysToPayLabel = rootView.findViewById(id);
      if (otherWaysToPayLabel == null) {
        break missingId;
      }

      // The view under this id must be a PayButton or subclass; a plain Button there would make
      // this assignment throw ClassCastException.
      id = R.id.payAllButton;
      PayButton payAllButton = rootView.findViewById(id);
      if (payAllButton == null) {
        break missingId;
      }

      id = R.id.primer_saved_payment_section;
      LinearLayout primerSavedPaymentSection = rootView.findViewById(id);
      if (primerSavedPaymentSection == null) {
        break missingId;
      }

      id = R.id.primer_saved_payment_section_header;
      LinearLayout primerSavedPaymentSectionHeader = rootView.findViewById(id);
      if (primerSavedPaymentSectionHeader == null) {
        break missingId;
      }

      id = R.id.primer_select_payment_method_layout;
      ConstraintLayout primerSelectPaymentMethodLayout = rootView.findViewById(id);
      if (primerSelectPaymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.primer_select_payment_method_spinner;
      ProgressBar primerSelectPaymentMethodSpinner = rootView.findViewById(id);
      if (primerSelectPaymentMethodSpinner == null) {
        break missingId;
      }

      id = R.id.primer_sheet_payment_methods_list;
      LinearLayout primerSheetPaymentMethodsList = rootView.findViewById(id);
      if (primerSheetPaymentMethodsList == null) {
        break missingId;
      }

      id = R.id.primer_sheet_title;
      TextView primerSheetTitle = rootView.findViewById(id);
      if (primerSheetTitle == null) {
        break missingId;
      }

      id = R.id.primer_sheet_title_layout;
      SelectPaymentMethodTitle primerSheetTitleLayout = rootView.findViewById(id);
      if (primerSheetTitleLayout == null) {
        break missingId;
      }

      id = R.id.saved_payment_method;
      // Found as a plain View because it is handed to the nested binding rather than stored
      // directly.
      View savedPaymentMethod = rootView.findViewById(id);
      if (savedPaymentMethod == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces ahead of
      // a missing saved_payment_method_box or later id. An absent saved_payment_method view is
      // still caught by the null check above.
      PaymentMethodItemBinding binding_savedPaymentMethod = PaymentMethodItemBinding.bind(savedPaymentMethod);

      id = R.id.saved_payment_method_box;
      PaymentMethodButtonGroupBox savedPaymentMethodBox = rootView.findViewById(id);
      if (savedPaymentMethodBox == null) {
        break missingId;
      }

      id = R.id.saved_payment_method_label;
      TextView savedPaymentMethodLabel = rootView.findViewById(id);
      if (savedPaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.see_all_label;
      TextView seeAllLabel = rootView.findViewById(id);
      if (seeAllLabel == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the nested binding, not the raw view,
      // goes into the savedPaymentMethod slot.
      return new FragmentSelectPaymentMethodBinding((NestedScrollView) rootView,
          choosePaymentMethodLabel, otherWaysToPayLabel, payAllButton, primerSavedPaymentSection,
          primerSavedPaymentSectionHeader, primerSelectPaymentMethodLayout,
          primerSelectPaymentMethodSpinner, primerSheetPaymentMethodsList, primerSheetTitle,
          primerSheetTitleLayout, binding_savedPaymentMethod, savedPaymentMethodBox,
          savedPaymentMethodLabel, seeAllLabel);
    }
    // Example: if every view through primer_sheet_title is present but primer_sheet_title_layout
    // is absent, id still holds R.id.primer_sheet_title_layout. That name alone is reported,
    // whatever follows it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
