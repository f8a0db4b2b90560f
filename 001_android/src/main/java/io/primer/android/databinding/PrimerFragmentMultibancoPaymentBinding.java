/*
 * Gives typed access to the fifteen child views of the Multibanco payment layout: an ImageView,
 * four LinearLayouts and ten TextViews. Most of the TextViews come in label and value pairs. Both
 * inflate overloads end in bind, which walks the ids in a fixed sequence and throws on the first
 * one it cannot find. Only after all fifteen are found does bind build the object through the
 * private constructor. Nothing but the view references and the ConstraintLayout root is held, and
 * no method changes them after construction.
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

import io.primer.android.R;

public final class PrimerFragmentMultibancoPaymentBinding implements ViewBinding {
  /**
   * Private; callers reach it only through getRoot, whose ConstraintLayout return type depends on
   * the cast performed in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCalendarIcon;

  /**
   * The four LinearLayout fields are containers in the layout; the paired tvLabel and tvValue
   * TextViews below are bound separately, so callers address each text directly rather than
   * through these sections.
   */
  @NonNull
  public final LinearLayout llAmountSection;

  @NonNull
  public final LinearLayout llCodesContainer;

  @NonNull
  public final LinearLayout llEntitySection;

  @NonNull
  public final LinearLayout llReferenceSection;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLabelAmount;

  @NonNull
  public final TextView tvLabelDueDate;

  @NonNull
  public final TextView tvLabelEntity;

  @NonNull
  public final TextView tvLabelReference;

  @NonNull
  public final TextView tvTitleComplete;

  @NonNull
  public final TextView tvValueAmount;

  @NonNull
  public final TextView tvValueDueDate;

  @NonNull
  public final TextView tvValueEntity;

  @NonNull
  public final TextView tvValueReference;

  /**
   * Private, so an instance exists only after bind has found all fifteen views; each final field
   * is assigned once here.
   */
  private PrimerFragmentMultibancoPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCalendarIcon, @NonNull LinearLayout llAmountSection,
      @NonNull LinearLayout llCodesContainer, @NonNull LinearLayout llEntitySection,
      @NonNull LinearLayout llReferenceSection, @NonNull TextView tvDescription,
      @NonNull TextView tvLabelAmount, @NonNull TextView tvLabelDueDate,
      @NonNull TextView tvLabelEntity, @NonNull TextView tvLabelReference,
      @NonNull TextView tvTitleComplete, @NonNull TextView tvValueAmount,
      @NonNull TextView tvValueDueDate, @NonNull TextView tvValueEntity,
      @NonNull TextView tvValueReference) {
    this.rootView = rootView;
    this.ivCalendarIcon = ivCalendarIcon;
    this.llAmountSection = llAmountSection;
    this.llCodesContainer = llCodesContainer;
    this.llEntitySection = llEntitySection;
    this.llReferenceSection = llReferenceSection;
    this.tvDescription = tvDescription;
    this.tvLabelAmount = tvLabelAmount;
    this.tvLabelDueDate = tvLabelDueDate;
    this.tvLabelEntity = tvLabelEntity;
    this.tvLabelReference = tvLabelReference;
    this.tvTitleComplete = tvTitleComplete;
    this.tvValueAmount = tvValueAmount;
    this.tvValueDueDate = tvValueDueDate;
    this.tvValueEntity = tvValueEntity;
    this.tvValueReference = tvValueReference;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentMultibancoPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, which leaves the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentMultibancoPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment regardless of attachToParent, so the inflater only reads the
    // parent's layout params and the root is added explicitly afterwards if requested.
    View root = inflater.inflate(R.layout.primer_fragment_multibanco_payment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException before any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentMultibancoPaymentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // The ids are checked in alphabetical order of their names, iv_calendar_icon first and
    // tv_value_reference last. With tv_label_due_date and tv_value_amount both absent,
    // tv_label_due_date is reported, because its check comes six steps earlier.
    missingId: {
      id = R.id.iv_calendar_icon;
      ImageView ivCalendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarIcon == null) {
        break missingId;
      }

      id = R.id.ll_amount_section;
      LinearLayout llAmountSection = ViewBindings.findChildViewById(rootView, id);
      if (llAmountSection == null) {
        break missingId;
      }

      id = R.id.ll_codes_container;
      LinearLayout llCodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCodesContainer == null) {
        break missingId;
      }

      id = R.id.ll_entity_section;
      LinearLayout llEntitySection = ViewBindings.findChildViewById(rootView, id);
      if (llEntitySection == null) {
        break missingId;
      }

      id = R.id.ll_reference_section;
      LinearLayout llReferenceSection = ViewBindings.findChildViewById(rootView, id);
      if (llReferenceSection == null) {
        break missingId;
      }

      // The TextView checks follow alphabetical order too, so all the tv_label ids are checked
      // before tv_title_complete, and that one before every tv_value id.
      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_label_amount;
      TextView tvLabelAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAmount == null) {
        break missingId;
      }

      id = R.id.tv_label_due_date;
      TextView tvLabelDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDueDate == null) {
        break missingId;
      }

      id = R.id.tv_label_entity;
      TextView tvLabelEntity = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelEntity == null) {
        break missingId;
      }

      id = R.id.tv_label_reference;
      TextView tvLabelReference = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelReference == null) {
        break missingId;
      }

      id = R.id.tv_title_complete;
      TextView tvTitleComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleComplete == null) {
        break missingId;
      }

      id = R.id.tv_value_amount;
      TextView tvValueAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAmount == null) {
        break missingId;
      }

      id = R.id.tv_value_due_date;
      TextView tvValueDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvValueDueDate == null) {
        break missingId;
      }

      id = R.id.tv_value_entity;
      TextView tvValueEntity = ViewBindings.findChildViewById(rootView, id);
      if (tvValueEntity == null) {
        break missingId;
      }

      id = R.id.tv_value_reference;
      TextView tvValueReference = ViewBindings.findChildViewById(rootView, id);
      if (tvValueReference == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout, even after
      // every child lookup has succeeded.
      return new PrimerFragmentMultibancoPaymentBinding((ConstraintLayout) rootView, ivCalendarIcon,
          llAmountSection, llCodesContainer, llEntitySection, llReferenceSection, tvDescription,
          tvLabelAmount, tvLabelDueDate, tvLabelEntity, tvLabelReference, tvTitleComplete,
          tvValueAmount, tvValueDueDate, tvValueEntity, tvValueReference);
    }
    // Maps the int id to its package:type/entry resource name so the message names the layout id;
    // for the first check it ends in id/iv_calendar_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
