/*
 * Keeps the card network shown by PaymentMethodIcons in step with the text typed into a card
 * number field. After each edit it looks up the network for the full text and resets the network
 * view. When the detected type differs from the stored one, it stores the new config, calls
 * onCardNetworkChanged and then refreshes the icons.
 */
package io.primer.android.internal;

import android.text.Editable;
import android.text.TextWatcher;

import io.primer.android.ui.CardNetwork;

public final class CardNetworkTextWatcher implements TextWatcher {

    public final PaymentMethodIcons cardState;

    public CardNetworkTextWatcher(PaymentMethodIcons cardState) {
        this.cardState = cardState;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        boolean sameNetwork;
        PaymentMethodIcons paymentMethodIcons = this.cardState;
        // getClass acts as a null check: a null icon state fails here with a NullPointerException
        // before any lookup.
        paymentMethodIcons.getClass();
        // String.valueOf turns a null Editable into the text "null" instead of failing.
        CardNetworkConfig detected = CardNetwork.Companion.lookup(String.valueOf(editable));
        CardNetworkConfig cardNetworkConfig = paymentMethodIcons.cardNetwork;
        // With no stored network or no stored type, the edit always counts as a change, so the
        // first edit fills in the state.
        if (cardNetworkConfig == null || cardNetworkConfig.type == null) {
            sameNetwork = false;
        } else {
            sameNetwork = cardNetworkConfig.type.equals(detected.type);
        }
        // The reset runs on every edit, even when the network is unchanged and the method returns
        // next.
        paymentMethodIcons.getBinding().cardNetworkView.reset();
        // Only refresh when the detected card network changed
        if (sameNetwork) {
            return;
        }
        paymentMethodIcons.cardNetwork = detected;
        paymentMethodIcons.onCardNetworkChanged();
        paymentMethodIcons.updateIcons();
    }

    /**
     * Only afterTextChanged reacts to edits; this callback and onTextChanged are empty because
     * TextWatcher requires them.
     */
    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
