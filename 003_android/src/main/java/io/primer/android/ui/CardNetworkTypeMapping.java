/*
 * Builds a static int array indexed by CardNetwork.Type ordinal that gives each of the fifteen
 * listed network constants its own case number from 1 to 15. Code that switches on a card network
 * reads this array at the constant's ordinal and branches on the stored number rather than on the
 * ordinal.
 */
package io.primer.android.ui;

/**
 * Lookup table from {@link CardNetwork.Type} ordinals to switch case indices.
 */
public abstract class CardNetworkTypeMapping {
    /**
     * Indexed by ordinal(), so its length matches values().length at class initialization.
     */
    public static final int[] $SwitchMap$io$primer$android$ui$CardNetwork$Type;

    static {
        // Constants missing at runtime are skipped so the table still builds.
        int[] ordinalMap = new int[CardNetwork.Type.values().length];
        try {
            // Numbers start at 1, so any ordinal left at the array's default 0 means no mapping.
            ordinalMap[CardNetwork.Type.VISA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.MASTERCARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.AMEX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.DANKORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.DINERS_CLUB.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.DISCOVER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.JCB.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.UNIONPAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.MIR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.HIPER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.CARTES_BANCAIRES.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.MAESTRO.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.ELO.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[CardNetwork.Type.HIPERCARD.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            // An enum constant not listed here reads 0.
            ordinalMap[CardNetwork.Type.OTHER.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        // Set once, after every entry is filled, so the final field holds the completed table.
        $SwitchMap$io$primer$android$ui$CardNetwork$Type = ordinalMap;
    }
}
