package io.primer.android.internal;

/**
 * Rows go unselected then selected; any parallel color array must keep this order.
 */
public abstract class ColorStateLists {

    // Unselected and selected view states
    public static final int[][] SELECTION_STATES = {new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
}
