/*
 * Wraps a layout whose root is a RecyclerView. inflate builds the layout and passes its root to
 * bind, which runs no child lookups: it casts the root and stores it twice, as the value getRoot
 * returns and as vaultRecyclerView.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class PrimerFragmentVaultedPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Refers to the same object as rootView, since the list itself is the root of the layout.
   */
  @NonNull
  public final RecyclerView vaultRecyclerView;

  private PrimerFragmentVaultedPaymentMethodsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView vaultRecyclerView) {
    this.rootView = rootView;
    this.vaultRecyclerView = vaultRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentVaultedPaymentMethodsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentVaultedPaymentMethodsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand only when attachToParent is true, so that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.primer_fragment_vaulted_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentVaultedPaymentMethodsBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because the cast below would otherwise let null through without an
    // error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView.
    RecyclerView vaultRecyclerView = (RecyclerView) rootView;

    return new PrimerFragmentVaultedPaymentMethodsBinding((RecyclerView) rootView,
        vaultRecyclerView);
  }
}
