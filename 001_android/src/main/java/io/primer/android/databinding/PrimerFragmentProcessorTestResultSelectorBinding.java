/*
 * Wraps the primer_fragment_processor_test_result_selector layout in one object that has a typed,
 * non-null field for each required child view. Callers either inflate the layout, which ends in
 * bind on the new root, or call bind on a root they already hold. bind resolves every child by id
 * once and passes them to the private constructor, so a constructed binding never holds a missing
 * view. getRoot returns the ConstraintLayout root that these views sit under.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.PayButton;

public final class PrimerFragmentProcessorTestResultSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PayButton btnPay;

  @NonNull
  public final RadioButton rbAuthorized;

  @NonNull
  public final RadioButton rbDeclined;

  @NonNull
  public final RadioButton rbFailed;

  @NonNull
  public final RadioGroup rgResponseType;

  @NonNull
  public final TextView tvDummyInfo;

  /**
   * Private, so bind is the only way to build an instance. It only stores the references it
   * receives and performs no lookups of its own.
   */
  private PrimerFragmentProcessorTestResultSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull PayButton btnPay, @NonNull RadioButton rbAuthorized,
      @NonNull RadioButton rbDeclined, @NonNull RadioButton rbFailed,
      @NonNull RadioGroup rgResponseType, @NonNull TextView tvDummyInfo) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.rbAuthorized = rbAuthorized;
    this.rbDeclined = rbDeclined;
    this.rbFailed = rbFailed;
    this.rgResponseType = rgResponseType;
    this.tvDummyInfo = tvDummyInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentProcessorTestResultSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the result comes back detached, and the root's layout attributes have no
    // parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentProcessorTestResultSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when the caller asks to attach, because with true the inflater returns
    // the parent rather than the layout root, and bind needs the root. A given parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.primer_fragment_processor_test_result_selector, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentProcessorTestResultSelectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order, and the first absent one ends the search. For
      // example, if btnPay and rb_authorized exist but rb_declined does not, id still holds
      // R.id.rb_declined when the block is left, and the message names it.
      id = R.id.btnPay;
      PayButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.rb_authorized;
      RadioButton rbAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (rbAuthorized == null) {
        break missingId;
      }

      id = R.id.rb_declined;
      RadioButton rbDeclined = ViewBindings.findChildViewById(rootView, id);
      if (rbDeclined == null) {
        break missingId;
      }

      id = R.id.rb_failed;
      RadioButton rbFailed = ViewBindings.findChildViewById(rootView, id);
      if (rbFailed == null) {
        break missingId;
      }

      id = R.id.rg_response_type;
      RadioGroup rgResponseType = ViewBindings.findChildViewById(rootView, id);
      if (rgResponseType == null) {
        break missingId;
      }

      id = R.id.tv_dummy_info;
      TextView tvDummyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDummyInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new PrimerFragmentProcessorTestResultSelectorBinding((ConstraintLayout) rootView,
          btnPay, rbAuthorized, rbDeclined, rbFailed, rgResponseType, tvDummyInfo);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
