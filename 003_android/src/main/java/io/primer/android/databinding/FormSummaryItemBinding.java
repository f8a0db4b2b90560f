/*
 * Binds the form_summary_item layout, a LinearLayout with an icon ImageView and a TextView, to
 * typed fields. Both inflate overloads build the tree and hand it to bind, which finds the two
 * children by ID and fails with the resource name of the first one missing.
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
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class FormSummaryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView formSummaryItemIcon;

  @NonNull
  public final TextView formSummaryItemText;

  private FormSummaryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView formSummaryItemIcon, @NonNull TextView formSummaryItemText) {
    this.rootView = rootView;
    this.formSummaryItemIcon = formSummaryItemIcon;
    this.formSummaryItemText = formSummaryItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps the inflater from attaching. A non-null parent still shapes
    // layout params, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.form_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSummaryItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon first, then text, so when both are missing the icon's ID is the one
    // reported.
    missingId: {
      id = R.id.form_summary_item_icon;
      ImageView formSummaryItemIcon = rootView.findViewById(id);
      if (formSummaryItemIcon == null) {
        break missingId;
      }

      id = R.id.form_summary_item_text;
      TextView formSummaryItemText = rootView.findViewById(id);
      if (formSummaryItemText == null) {
        break missingId;
      }

      // The root is cast only after both children are found, and a non-LinearLayout root throws
      // ClassCastException.
      return new FormSummaryItemBinding((LinearLayout) rootView, formSummaryItemIcon,
          formSummaryItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
