/*
 * Gives typed access to the views of the primer_fragment_card_form layout: the card number,
 * expiry, CVV and cardholder inputs, the billing address form, the card network icons, the
 * surcharge text, the error message and the submit button. Both inflate overloads build the view
 * tree and hand its root to bind. bind can also be called directly on a view already inflated from
 * that layout. bind looks up every required child by id and passes them to the private
 * constructor, which fills the final fields. If any listed id is missing, bind throws, so a
 * binding is either complete or never created.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import io.primer.android.R;
import io.primer.android.ui.components.BillingAddressFormView;
import io.primer.android.ui.components.ButtonPrimary;
import io.primer.android.ui.components.TextInputWidget;
import io.primer.android.ui.components.TextViewDanger;

/**
 * Instances come only from bind, so every public field is non-null and points into the tree
 * returned by getRoot. The fields are final, so a binding stays tied to one inflation, and a
 * re-inflated layout needs a new binding.
 */
public final class PrimerFragmentCardFormBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose narrowed return type lets callers use the
     * scroll view without a cast.
     */
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final View billingAddressDivider;
    @NonNull
    public final BillingAddressFormView billingAddressForm;
    @NonNull
    public final ButtonPrimary btnSubmitForm;
    /**
     * Each TextInputWidget field is followed by a TextInputEditText field with a matching _input
     * id. bind looks up the two independently, so both must be present in the layout for binding
     * to succeed.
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
    @NonNull
    public final TextViewDanger cardFormErrorMessage;
    @NonNull
    public final LinearLayout cardNetworkContainer;
    @NonNull
    public final View cardNetworkDivider;
    @NonNull
    public final ImageView imageViewCardNetwork;
    @NonNull
    public final ImageView imageViewCardNetworkCaret;
    @NonNull
    public final TextView textViewSurcharge;
    @NonNull
    public final TextView tvCardDetailTitle;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so no argument
     * reaches it as null.
     */
    private PrimerFragmentCardFormBinding(@NonNull NestedScrollView rootView,
            @NonNull View billingAddressDivider, @NonNull BillingAddressFormView billingAddressForm,
            @NonNull ButtonPrimary btnSubmitForm, @NonNull TextInputWidget cardFormCardCvv,
            @NonNull TextInputEditText cardFormCardCvvInput,
            @NonNull TextInputWidget cardFormCardExpiry,
            @NonNull TextInputEditText cardFormCardExpiryInput,
            @NonNull TextInputWidget cardFormCardNumber,
            @NonNull TextInputEditText cardFormCardNumberInput,
            @NonNull TextInputWidget cardFormCardholderName,
            @NonNull TextInputEditText cardFormCardholderNameInput,
            @NonNull TextViewDanger cardFormErrorMessage,
            @NonNull LinearLayout cardNetworkContainer, @NonNull View cardNetworkDivider,
            @NonNull ImageView imageViewCardNetwork, @NonNull ImageView imageViewCardNetworkCaret,
            @NonNull TextView textViewSurcharge, @NonNull TextView tvCardDetailTitle) {
        this.rootView = rootView;
        this.billingAddressDivider = billingAddressDivider;
        this.billingAddressForm = billingAddressForm;
        this.btnSubmitForm = btnSubmitForm;
        this.cardFormCardCvv = cardFormCardCvv;
        this.cardFormCardCvvInput = cardFormCardCvvInput;
        this.cardFormCardExpiry = cardFormCardExpiry;
        this.cardFormCardExpiryInput = cardFormCardExpiryInput;
        this.cardFormCardNumber = cardFormCardNumber;
        this.cardFormCardNumberInput = cardFormCardNumberInput;
        this.cardFormCardholderName = cardFormCardholderName;
        this.cardFormCardholderNameInput = cardFormCardholderNameInput;
        this.cardFormErrorMessage = cardFormErrorMessage;
        this.cardNetworkContainer = cardNetworkContainer;
        this.cardNetworkDivider = cardNetworkDivider;
        this.imageViewCardNetwork = imageViewCardNetwork;
        this.imageViewCardNetworkCaret = imageViewCardNetworkCaret;
        this.textViewSurcharge = textViewSurcharge;
        this.tvCardDetailTitle = tvCardDetailTitle;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater cannot turn the root's layout attributes into layout params,
     * and the root is left unattached for the caller to add.
     */
    @NonNull
    public static PrimerFragmentCardFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrimerFragmentCardFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. With attachment it would return the parent
        // rather than the layout root, and bind would then search the wrong view. Passing parent
        // still lets it build layout params that suit that parent.
        View root = inflater.inflate(R.layout.primer_fragment_card_form, parent, false);
        // Attachment is done here instead, so parent must be non-null whenever attachToParent is
        // true, or addView fails with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Ids are resolved in a fixed order and resolution stops at the first one not found, so only
     * that one is reported. For example, if btnSubmitForm and text_view_surcharge were both
     * absent, the message would name only btnSubmitForm.
     */
    @NonNull
    public static PrimerFragmentCardFormBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so that a missing view can be named in the exception.
        int id;
        // Each failed check breaks out of this labeled block to the throw below it. The block's
        // only normal exit is the return, so the code after the block runs only when a view was
        // not found.
        missingId: {
            id = R.id.billingAddressDivider;
            // findChildViewById returns null rather than throwing for an absent id, and every null
            // check in this block depends on that.
            View billingAddressDivider = ViewBindings.findChildViewById(rootView, id);
            if (billingAddressDivider == null) {
                break missingId;
            }

            id = R.id.billingAddressForm;
            BillingAddressFormView billingAddressForm = ViewBindings.findChildViewById(rootView, id);
            if (billingAddressForm == null) {
                break missingId;
            }

            id = R.id.btnSubmitForm;
            ButtonPrimary btnSubmitForm = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmitForm == null) {
                break missingId;
            }

            id = R.id.card_form_card_cvv;
            TextInputWidget cardFormCardCvv = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardCvv == null) {
                break missingId;
            }

            id = R.id.card_form_card_cvv_input;
            TextInputEditText cardFormCardCvvInput = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardCvvInput == null) {
                break missingId;
            }

            id = R.id.card_form_card_expiry;
            TextInputWidget cardFormCardExpiry = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardExpiry == null) {
                break missingId;
            }

            id = R.id.card_form_card_expiry_input;
            TextInputEditText cardFormCardExpiryInput = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardExpiryInput == null) {
                break missingId;
            }

            id = R.id.card_form_card_number;
            TextInputWidget cardFormCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardNumber == null) {
                break missingId;
            }

            id = R.id.card_form_card_number_input;
            TextInputEditText cardFormCardNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardNumberInput == null) {
                break missingId;
            }

            id = R.id.card_form_cardholder_name;
            TextInputWidget cardFormCardholderName = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardholderName == null) {
                break missingId;
            }

            id = R.id.card_form_cardholder_name_input;
            TextInputEditText cardFormCardholderNameInput = ViewBindings.findChildViewById(rootView, id);
            if (cardFormCardholderNameInput == null) {
                break missingId;
            }

            id = R.id.card_form_error_message;
            TextViewDanger cardFormErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (cardFormErrorMessage == null) {
                break missingId;
            }

            id = R.id.card_network_container;
            LinearLayout cardNetworkContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardNetworkContainer == null) {
                break missingId;
            }

            id = R.id.card_network_divider;
            View cardNetworkDivider = ViewBindings.findChildViewById(rootView, id);
            if (cardNetworkDivider == null) {
                break missingId;
            }

            id = R.id.image_view_card_network;
            ImageView imageViewCardNetwork = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCardNetwork == null) {
                break missingId;
            }

            id = R.id.image_view_card_network_caret;
            ImageView imageViewCardNetworkCaret = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCardNetworkCaret == null) {
                break missingId;
            }

            id = R.id.text_view_surcharge;
            TextView textViewSurcharge = ViewBindings.findChildViewById(rootView, id);
            if (textViewSurcharge == null) {
                break missingId;
            }

            id = R.id.tvCardDetailTitle;
            TextView tvCardDetailTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCardDetailTitle == null) {
                break missingId;
            }

            // The root is cast only after all lookups succeed. A root that is not a
            // NestedScrollView therefore raises ClassCastException only when every child view was
            // found.
            return new PrimerFragmentCardFormBinding((NestedScrollView) rootView,
                    billingAddressDivider, billingAddressForm, btnSubmitForm, cardFormCardCvv,
                    cardFormCardCvvInput, cardFormCardExpiry, cardFormCardExpiryInput,
                    cardFormCardNumber, cardFormCardNumberInput, cardFormCardholderName,
                    cardFormCardholderNameInput, cardFormErrorMessage, cardNetworkContainer,
                    cardNetworkDivider, imageViewCardNetwork, imageViewCardNetworkCaret,
                    textViewSurcharge, tvCardDetailTitle);
        }
        // Turns the numeric id held in id back into a readable package:type/entry name, such as
        // io.primer.android:id/btnSubmitForm, so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps the @NonNull promise on bind's result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
