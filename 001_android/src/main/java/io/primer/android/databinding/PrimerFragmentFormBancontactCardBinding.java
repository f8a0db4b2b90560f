/*
 * Gives typed access to the primer_fragment_form_bancontact_card layout: card number, expiry and
 * cardholder inputs, two linear layouts, and a pay button. The inflate overloads create the view
 * tree, and bind resolves each of the nine children by id in a fixed order. The first missing
 * child stops the process with a NullPointerException naming its resource, so callers receive
 * either a full binding or none.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import io.primer.android.R;
import io.primer.android.ui.components.PayButton;
import io.primer.android.ui.components.TextInputWidget;

/**
 * Only bind creates instances, so each public field is non-null and belongs to the tree returned
 * by getRoot. Final fields tie the binding to one inflation.
 */
public final class PrimerFragmentFormBancontactCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final PayButton btnPay;
    /**
     * Like the card form binding, each TextInputWidget has a companion TextInputEditText under an
     * id ending in _input. Both are resolved separately and both are required.
     */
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
    public final LinearLayout cardInfoContainer;
    @NonNull
    public final LinearLayout llCardSecrets;

    /**
     * Private, so no caller can build a binding with views that did not come from the lookups in
     * bind.
     */
    private PrimerFragmentFormBancontactCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull PayButton btnPay, @NonNull TextInputWidget cardFormCardExpiry,
            @NonNull TextInputEditText cardFormCardExpiryInput,
            @NonNull TextInputWidget cardFormCardNumber,
            @NonNull TextInputEditText cardFormCardNumberInput,
            @NonNull TextInputWidget cardFormCardholderName,
            @NonNull TextInputEditText cardFormCardholderNameInput,
            @NonNull LinearLayout cardInfoContainer, @NonNull LinearLayout llCardSecrets) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.cardFormCardExpiry = cardFormCardExpiry;
        this.cardFormCardExpiryInput = cardFormCardExpiryInput;
        this.cardFormCardNumber = cardFormCardNumber;
        this.cardFormCardNumberInput = cardFormCardNumberInput;
        this.cardFormCardholderName = cardFormCardholderName;
        this.cardFormCardholderNameInput = cardFormCardholderNameInput;
        this.cardInfoContainer = cardInfoContainer;
        this.llCardSecrets = llCardSecrets;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent. The root then gets no parent-derived layout params and is not
     * attached to anything.
     */
    @NonNull
    public static PrimerFragmentFormBancontactCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrimerFragmentFormBancontactCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is always false here, because with true the inflater would return the
        // parent and bind would search it instead of the layout root.
        View root = inflater.inflate(R.layout.primer_fragment_form_bancontact_card, parent, false);
        // Attaching happens manually, which requires parent to be non-null whenever attachToParent
        // is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrimerFragmentFormBancontactCardBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so that a missing view can be named in the exception.
        int id;
        // Lookups stop at the first absent id. If both btnPay and ll_card_secrets were missing,
        // the exception would name only btnPay, because btnPay is checked first.
        missingId: {
            id = R.id.btnPay;
            PayButton btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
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

            id = R.id.card_info_container;
            LinearLayout cardInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardInfoContainer == null) {
                break missingId;
            }

            id = R.id.ll_card_secrets;
            LinearLayout llCardSecrets = ViewBindings.findChildViewById(rootView, id);
            if (llCardSecrets == null) {
                break missingId;
            }

            // The cast to ConstraintLayout runs only after all nine children are found. A root of
            // another type then fails with ClassCastException rather than the missing-view
            // message.
            return new PrimerFragmentFormBancontactCardBinding((ConstraintLayout) rootView, btnPay,
                    cardFormCardExpiry, cardFormCardExpiryInput, cardFormCardNumber,
                    cardFormCardNumberInput, cardFormCardholderName, cardFormCardholderNameInput,
                    cardInfoContainer, llCardSecrets);
        }
        // Reached only through a break. id still holds the failing view's id, which is turned into
        // a name such as io.primer.android:id/btnPay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
