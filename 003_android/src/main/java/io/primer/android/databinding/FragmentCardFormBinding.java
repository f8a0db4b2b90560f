/*
 * Binds the fragment_card_form layout, a NestedScrollView, to typed fields. Card number, expiry,
 * CVV, cardholder name and postal code each get a TextInputWidget and a TextInputEditText with its
 * own ID. A title, an error text, a submit button and a cancel text view are bound as well.
 * inflate builds the tree and hands it to bind. bind looks up all fourteen children in a fixed
 * order, stops at the first missing one and reports it by resource name; otherwise it passes them
 * all to the private constructor.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonPrimary;
import io.primer.android.ui.components.TextInputWidget;
import io.primer.android.ui.components.TextViewDanger;

public final class FragmentCardFormBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Widget and input fields come in pairs with separate IDs. bind finds each of them independently
   * anywhere under the root, so neither reference is derived from the other.
   */
  @NonNull
  public final TextInputWidget cardFormCardCvv;

  @NonNull
  public final TextInputEditText cardFormCardCvvInput;

  @NonNull
  public final TextInputWidget cardFormCardExpiry;

  @NonNull
  public final TextInputEditText cardFormCardExpiryInput;

  @NonNull
  public final TextInputWidget cardFormCardNumber;

  @NonNull
  public final TextInputEditText cardFormCardNumberInput;

  @NonNull
  public final TextInputWidget cardFormCardholderName;

  @NonNull
  public final TextInputEditText cardFormCardholderNameInput;

  /**
   * Declared as TextViewDanger, so the view with this ID must be that type. Any other type makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextViewDanger cardFormErrorMessage;

  @NonNull
  public final TextInputWidget cardFormPostalCode;

  @NonNull
  public final TextInputEditText cardFormPostalCodeInput;

  @NonNull
  public final ButtonPrimary cardFormSubmitButton;

  @NonNull
  public final TextView cardFormTitle;

  /**
   * Declared as a TextView, so any view under this ID that extends TextView satisfies the lookup
   * in bind.
   */
  @NonNull
  public final TextView navCancelButton;

  /**
   * Private, so instances come only from bind, which passes here only after every lookup returned
   * non-null.
   */
  private FragmentCardFormBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputWidget cardFormCardCvv, @NonNull TextInputEditText cardFormCardCvvInput,
      @NonNull TextInputWidget cardFormCardExpiry,
      @NonNull TextInputEditText cardFormCardExpiryInput,
      @NonNull TextInputWidget cardFormCardNumber,
      @NonNull TextInputEditText cardFormCardNumberInput,
      @NonNull TextInputWidget cardFormCardholderName,
      @NonNull TextInputEditText cardFormCardholderNameInput,
      @NonNull TextViewDanger cardFormErrorMessage, @NonNull TextInputWidget cardFormPostalCode,
      @NonNull TextInputEditText cardFormPostalCodeInput,
      @NonNull ButtonPrimary cardFormSubmitButton, @NonNull TextView cardFormTitle,
      @NonNull TextView navCancelButton) {
    this.rootView = rootView;
    this.cardFormCardCvv = cardFormCardCvv;
    this.cardFormCardCvvInput = cardFormCardCvvInput;
    this.cardFormCardExpiry = cardFormCardExpiry;
    this.cardFormCardExpiryInput = cardFormCardExpiryInput;
    this.cardFormCardNumber = cardFormCardNumber;
    this.cardFormCardNumberInput = cardFormCardNumberInput;
    this.cardFormCardholderName = cardFormCardholderName;
    this.cardFormCardholderNameInput = cardFormCardholderNameInput;
    this.cardFormErrorMessage = cardFormErrorMessage;
    this.cardFormPostalCode = cardFormPostalCode;
    this.cardFormPostalCodeInput = cardFormPostalCodeInput;
    this.cardFormSubmitButton = cardFormSubmitButton;
    this.cardFormTitle = cardFormTitle;
    this.navCancelButton = navCancelButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCardFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params but never attaches. attachToParent true
    // therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_card_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardFormBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id is overwritten before each one. If only the expiry
    // input is missing, the CVV pair and the expiry widget succeed, and the break leaves id at
    // R.id.card_form_card_expiry_input.
    missingId: {
      id = R.id.card_form_card_cvv;
      TextInputWidget cardFormCardCvv = rootView.findViewById(id);
      if (cardFormCardCvv == null) {
        break missingId;
      }

      id = R.id.card_form_card_cvv_input;
      TextInputEditText cardFormCardCvvInput = rootView.findViewById(id);
      if (cardFormCardCvvInput == null) {
        break missingId;
      }

      id = R.id.card_form_card_expiry;
      TextInputWidget cardFormCardExpiry = rootView.findViewById(id);
      if (cardFormCardExpiry == null) {
        break missingId;
      }

      id = R.id.card_form_card_expiry_input;
      TextInputEditText cardFormCardExpiryInput = rootView.findViewById(id);
      if (cardFormCardExpiryInput == null) {
        break missingId;
      }

      id = R.id.card_form_card_number;
      TextInputWidget cardFormCardNumber = rootView.findViewById(id);
      if (cardFormCardNumber == null) {
        break missingId;
      }

      id = R.id.card_form_card_number_input;
      TextInputEditText cardFormCardNumberInput = rootView.findViewById(id);
      if (cardFormCardNumberInput == null) {
        break missingId;
      }

      id = R.id.card_form_cardholder_name;
      TextInputWidget cardFormCardholderName = rootView.findViewById(id);
      if (cardFormCardholderName == null) {
        break missingId;
      }

      id = R.id.card_form_cardholder_name_input;
      TextInputEditText cardFormCardholderNameInput = rootView.findViewById(id);
      if (cardFormCardholderNameInput == null) {
        break missingId;
      }

      id = R.id.card_form_error_message;
      TextViewDanger cardFormErrorMessage = rootView.findViewById(id);
      if (cardFormErrorMessage == null) {
        break missingId;
      }

      id = R.id.card_form_postal_code;
      TextInputWidget cardFormPostalCode = rootView.findViewById(id);
      if (cardFormPostalCode == null) {
        break missingId;
      }

      id = R.id.card_form_postal_code_input;
      TextInputEditText cardFormPostalCodeInput = rootView.findViewById(id);
      if (cardFormPostalCodeInput == null) {
        break missingId;
      }

      id = R.id.card_form_submit_button;
      ButtonPrimary cardFormSubmitButton = rootView.findViewById(id);
      if (cardFormSubmitButton == null) {
        break missingId;
      }

      id = R.id.card_form_title;
      TextView cardFormTitle = rootView.findViewById(id);
      if (cardFormTitle == null) {
        break missingId;
      }

      id = R.id.nav_cancel_button;
      TextView navCancelButton = rootView.findViewById(id);
      if (navCancelButton == null) {
        break missingId;
      }

      // The NestedScrollView cast of the root runs only after all fourteen lookups succeed.
      return new FragmentCardFormBinding((NestedScrollView) rootView, cardFormCardCvv,
          cardFormCardCvvInput, cardFormCardExpiry, cardFormCardExpiryInput, cardFormCardNumber,
          cardFormCardNumberInput, cardFormCardholderName, cardFormCardholderNameInput,
          cardFormErrorMessage, cardFormPostalCode, cardFormPostalCodeInput, cardFormSubmitButton,
          cardFormTitle, navCancelButton);
    }
    // The message carries the full package:type/entry resource name of the one child that stopped
    // the lookups, not a list of every missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
