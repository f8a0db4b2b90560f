/*
 * Decides whether the nol-pay payment method can run here. It returns a NolPayAvailabilityOutcome:
 * a FailureResult wrapping an IllegalStateException that explains the problem, or a SuccessOutcome
 * carrying a NolPayIdentifier for NOL_PAY.
 */
package io.primer.android.internal;

import io.primer.nolpay.api.PrimerNolPayNfcUtils;
import io.primer.nolpay.api.models.NfcStatus;

public abstract class NolPayAvailabilityChecker {
    public static NolPayAvailabilityOutcome checkNolPayAvailability() {
        boolean nolPayAvailable;
        try {
            // Looking the class up by name turns a missing optional library into a caught
            // ClassNotFoundException, which sets the flag false.
            Class.forName("io.primer.nolpay.api.PrimerNolPay");
            nolPayAvailable = true;
        } catch (ClassNotFoundException e) {
            nolPayAvailable = false;
        }
        NolPayAvailabilityOutcome outcome;
        // The checks run in order: the missing library first, then NFC_UNSUPPORTED; any other NFC
        // status counts as success.
        if (!nolPayAvailable) {
            outcome = new FailureResult(new IllegalStateException("Nol pay configuration has been found but dependency 'io.primer:nol-pay-android is missing. Add `io.primer:nol-pay-android' in your project so you can perform payments with Nol pay`."));
        } else if (PrimerNolPayNfcUtils.INSTANCE.getNfcStatus() == NfcStatus.NFC_UNSUPPORTED) {
            outcome = new FailureResult(new IllegalStateException("NFC is not supported on the current device."));
        } else {
            outcome = new SuccessOutcome(new NolPayIdentifier("NOL_PAY"));
        }
        return outcome;
    }
}
