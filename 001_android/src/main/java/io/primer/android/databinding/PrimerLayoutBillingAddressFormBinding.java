/*
 * Inflates or wraps the billing address form layout and gives typed access to its views: eight
 * labelled input widgets, each paired with its own inner input view, plus a title text view. Both
 * inflate overloads end in bind. bind looks up every required view under the root in a fixed order
 * and throws NullPointerException naming the first ID it cannot find. The root must be a
 * LinearLayout, because bind casts it. Once built, the binding holds only final references, so
 * callers read fields directly instead of searching the tree again.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;

import io.primer.android.R;
import io.primer.android.ui.components.TextInputWidget;

/**
 * Holds a LinearLayout root and seventeen views found beneath it. Instances come only from bind,
 * because the constructor is private.
 */
public final class PrimerLayoutBillingAddressFormBinding implements ViewBinding {
  /**
   * The root exactly as passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each form field is held twice: the TextInputWidget container here, and the input view in the
   * next field, which is found separately by its own ID rather than taken from the container.
   */
  @NonNull
  public final TextInputWidget cardFormAddressLine1;

  @NonNull
  public final TextInputEditText cardFormAddressLine1Input;

  @NonNull
  public final TextInputWidget cardFormAddressLine2;

  @NonNull
  public final TextInputEditText cardFormAddressLine2Input;

  @NonNull
  public final TextInputWidget cardFormCity;

  @NonNull
  public final TextInputEditText cardFormCityInput;

  @NonNull
  public final TextInputWidget cardFormCountryCode;

  /**
   * This is the only input typed as MaterialAutoCompleteTextView rather than TextInputEditText. A
   * change to its class in the layout must be matched here and in bind.
   */
  @NonNull
  public final MaterialAutoCompleteTextView cardFormCountryCodeInput;

  @NonNull
  public final TextInputWidget cardFormFirstName;

  @NonNull
  public final TextInputEditText cardFormFirstNameInput;

  @NonNull
  public final TextInputWidget cardFormLastName;

  @NonNull
  public final TextInputEditText cardFormLastNameInput;

  @NonNull
  public final TextInputWidget cardFormPostalCode;

  @NonNull
  public final TextInputEditText cardFormPostalCodeInput;

  @NonNull
  public final TextInputWidget cardFormRegion;

  @NonNull
  public final TextInputEditText cardFormRegionInput;

  @NonNull
  public final TextView tvTitleBillingAddress;

  /**
   * Only stores references. Every lookup and null check has already happened in bind, so each
   * argument arrives non-null.
   */
  private PrimerLayoutBillingAddressFormBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputWidget cardFormAddressLine1,
      @NonNull TextInputEditText cardFormAddressLine1Input,
      @NonNull TextInputWidget cardFormAddressLine2,
      @NonNull TextInputEditText cardFormAddressLine2Input, @NonNull TextInputWidget cardFormCity,
      @NonNull TextInputEditText cardFormCityInput, @NonNull TextInputWidget cardFormCountryCode,
      @NonNull MaterialAutoCompleteTextView cardFormCountryCodeInput,
      @NonNull TextInputWidget cardFormFirstName,
      @NonNull TextInputEditText cardFormFirstNameInput, @NonNull TextInputWidget cardFormLastName,
      @NonNull TextInputEditText cardFormLastNameInput, @NonNull TextInputWidget cardFormPostalCode,
      @NonNull TextInputEditText cardFormPostalCodeInput, @NonNull TextInputWidget cardFormRegion,
      @NonNull TextInputEditText cardFormRegionInput, @NonNull TextView tvTitleBillingAddress) {
    this.rootView = rootView;
    this.cardFormAddressLine1 = cardFormAddressLine1;
    this.cardFormAddressLine1Input = cardFormAddressLine1Input;
    this.cardFormAddressLine2 = cardFormAddressLine2;
    this.cardFormAddressLine2Input = cardFormAddressLine2Input;
    this.cardFormCity = cardFormCity;
    this.cardFormCityInput = cardFormCityInput;
    this.cardFormCountryCode = cardFormCountryCode;
    this.cardFormCountryCodeInput = cardFormCountryCodeInput;
    this.cardFormFirstName = cardFormFirstName;
    this.cardFormFirstNameInput = cardFormFirstNameInput;
    this.cardFormLastName = cardFormLastName;
    this.cardFormLastNameInput = cardFormLastNameInput;
    this.cardFormPostalCode = cardFormPostalCode;
    this.cardFormPostalCodeInput = cardFormPostalCodeInput;
    this.cardFormRegion = cardFormRegion;
    this.cardFormRegionInput = cardFormRegionInput;
    this.tvTitleBillingAddress = tvTitleBillingAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, any layout params written on the root in XML are dropped and nothing is
   * attached, so the caller must add the root to a container itself.
   */
  @NonNull
  public static PrimerLayoutBillingAddressFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerLayoutBillingAddressFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the new root rather than parent. A non-null
    // parent still supplies the LayoutParams for that root.
    View root = inflater.inflate(R.layout.primer_layout_billing_address_form, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a LinearLayout holding all seventeen IDs
   * beneath it. Being public, it can be called on a tree inflated elsewhere as well as from
   * inflate.
   */
  @NonNull
  public static PrimerLayoutBillingAddressFormBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out so its ID can be reported.
    int id;
    // Labelled block: each failed lookup leaves id set to the view just searched for and jumps
    // past the return to the error path. Only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.card_form_address_line1;
      TextInputWidget cardFormAddressLine1 = ViewBindings.findChildViewById(rootView, id);
      if (cardFormAddressLine1 == null) {
        break missingId;
      }

      id = R.id.card_form_address_line1_input;
      TextInputEditText cardFormAddressLine1Input = ViewBindings.findChildViewById(rootView, id);
      if (cardFormAddressLine1Input == null) {
        break missingId;
      }

      id = R.id.card_form_address_line2;
      TextInputWidget cardFormAddressLine2 = ViewBindings.findChildViewById(rootView, id);
      if (cardFormAddressLine2 == null) {
        break missingId;
      }

      id = R.id.card_form_address_line2_input;
      TextInputEditText cardFormAddressLine2Input = ViewBindings.findChildViewById(rootView, id);
      if (cardFormAddressLine2Input == null) {
        break missingId;
      }

      id = R.id.card_form_city;
      TextInputWidget cardFormCity = ViewBindings.findChildViewById(rootView, id);
      if (cardFormCity == null) {
        break missingId;
      }

      id = R.id.card_form_city_input;
      TextInputEditText cardFormCityInput = ViewBindings.findChildViewById(rootView, id);
      if (cardFormCityInput == null) {
        break missingId;
      }

      id = R.id.card_form_country_code;
      TextInputWidget cardFormCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (cardFormCountryCode == null) {
        break missingId;
      }

      id = R.id.card_form_country_code_input;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID but a different class throws ClassCastException here instead of being
      // reported as missing.
      MaterialAutoCompleteTextView cardFormCountryCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (cardFormCountryCodeInput == null) {
        break missingId;
      }

      id = R.id.card_form_first_name;
      TextInputWidget cardFormFirstName = ViewBindings.findChildViewById(rootView, id);
      if (cardFormFirstName == null) {
        break missingId;
      }

      id = R.id.card_form_first_name_input;
      TextInputEditText cardFormFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (cardFormFirstNameInput == null) {
        break missingId;
      }

      id = R.id.card_form_last_name;
      TextInputWidget cardFormLastName = ViewBindings.findChildViewById(rootView, id);
      if (cardFormLastName == null) {
        break missingId;
      }

      id = R.id.card_form_last_name_input;
      TextInputEditText cardFormLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (cardFormLastNameInput == null) {
        break missingId;
      }

      id = R.id.card_form_postal_code;
      TextInputWidget cardFormPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (cardFormPostalCode == null) {
        break missingId;
      }

      id = R.id.card_form_postal_code_input;
      TextInputEditText cardFormPostalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (cardFormPostalCodeInput == null) {
        break missingId;
      }

      id = R.id.card_form_region;
      TextInputWidget cardFormRegion = ViewBindings.findChildViewById(rootView, id);
      if (cardFormRegion == null) {
        break missingId;
      }

      id = R.id.card_form_region_input;
      TextInputEditText cardFormRegionInput = ViewBindings.findChildViewById(rootView, id);
      if (cardFormRegionInput == null) {
        break missingId;
      }

      id = R.id.tvTitleBillingAddress;
      TextView tvTitleBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBillingAddress == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout. Any other root type fails with
      // ClassCastException even when every child was found.
      return new PrimerLayoutBillingAddressFormBinding((LinearLayout) rootView,
          cardFormAddressLine1, cardFormAddressLine1Input, cardFormAddressLine2,
          cardFormAddressLine2Input, cardFormCity, cardFormCityInput, cardFormCountryCode,
          cardFormCountryCodeInput, cardFormFirstName, cardFormFirstNameInput, cardFormLastName,
          cardFormLastNameInput, cardFormPostalCode, cardFormPostalCodeInput, cardFormRegion,
          cardFormRegionInput, tvTitleBillingAddress);
    }
    // Reached only through a break, so id is the first missing ID. getResourceName turns it into
    // its full resource name for the message, and throws Resources.NotFoundException if these
    // resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
