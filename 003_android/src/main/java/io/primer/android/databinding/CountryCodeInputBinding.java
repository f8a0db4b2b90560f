/*
 * Binds the country_code_input layout to typed references: a ConstraintLayout root holding a label
 * TextView and a CountryCodePicker. Callers either inflate the layout through one of the two
 * inflate overloads or pass an existing view to bind. Both routes end in bind, which looks up each
 * child by ID, builds the holder and throws if a required child is absent.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.hbb20.CountryCodePicker;

import io.primer.android.R;

public final class CountryCodeInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countryCodeLabel;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  private CountryCodeInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countryCodeLabel, @NonNull CountryCodePicker countryCodePicker) {
    this.rootView = rootView;
    this.countryCodeLabel = countryCodeLabel;
    this.countryCodePicker = countryCodePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryCodeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryCodeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent supply layout params.
    // Attaching happens separately below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.country_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryCodeInputBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps out of this labelled block to the shared throw, with id still
    // holding the ID that failed. For example, a layout that lacks only the picker reaches the
    // throw with id equal to R.id.country_code_picker.
    missingId: {
      id = R.id.country_code_label;
      TextView countryCodeLabel = rootView.findViewById(id);
      if (countryCodeLabel == null) {
        break missingId;
      }

      id = R.id.country_code_picker;
      CountryCodePicker countryCodePicker = rootView.findViewById(id);
      if (countryCodePicker == null) {
        break missingId;
      }

      return new CountryCodeInputBinding((ConstraintLayout) rootView, countryCodeLabel,
          countryCodePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
