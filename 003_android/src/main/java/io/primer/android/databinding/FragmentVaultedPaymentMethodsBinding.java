/*
 * Inflates the vaulted-payment-methods layout, or wraps one already inflated, and exposes its
 * NestedScrollView root with eight typed children: two LinearLayout headers, two ImageButtons, a
 * Button, two TextViews and a RecyclerView. Both inflate overloads end in bind, which finds each
 * child by id in a fixed order and returns a holder only when all eight are present. The first
 * absent id stops the search and is named in a NullPointerException. Fields are final and set once
 * in the private constructor.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class FragmentVaultedPaymentMethodsBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView; bind casts the bound view to it, so the layout's outermost
   * element must be one or a subclass.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView editVaultedPaymentMethods;

  @NonNull
  public final Button editVaultedPaymentMethodsDone;

  @NonNull
  public final ImageButton editVaultedPaymentMethodsGoBack;

  @NonNull
  public final LinearLayout primerEditVaultedPaymentMethodsHeader;

  @NonNull
  public final LinearLayout primerViewVaultedPaymentMethodsHeader;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set here, so users of
   * this holder must supply them before any items appear.
   */
  @NonNull
  public final RecyclerView vaultRecyclerView;

  @NonNull
  public final TextView vaultTitleLabel;

  @NonNull
  public final ImageButton vaultedPaymentMethodsGoBack;

  private FragmentVaultedPaymentMethodsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView editVaultedPaymentMethods, @NonNull Button editVaultedPaymentMethodsDone,
      @NonNull ImageButton editVaultedPaymentMethodsGoBack,
      @NonNull LinearLayout primerEditVaultedPaymentMethodsHeader,
      @NonNull LinearLayout primerViewVaultedPaymentMethodsHeader,
      @NonNull RecyclerView vaultRecyclerView, @NonNull TextView vaultTitleLabel,
      @NonNull ImageButton vaultedPaymentMethodsGoBack) {
    this.rootView = rootView;
    this.editVaultedPaymentMethods = editVaultedPaymentMethods;
    this.editVaultedPaymentMethodsDone = editVaultedPaymentMethodsDone;
    this.editVaultedPaymentMethodsGoBack = editVaultedPaymentMethodsGoBack;
    this.primerEditVaultedPaymentMethodsHeader = primerEditVaultedPaymentMethodsHeader;
    this.primerViewVaultedPaymentMethodsHeader = primerViewVaultedPaymentMethodsHeader;
    this.vaultRecyclerView = vaultRecyclerView;
    this.vaultTitleLabel = vaultTitleLabel;
    this.vaultedPaymentMethodsGoBack = vaultedPaymentMethodsGoBack;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVaultedPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVaultedPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root rather than the parent. Attaching is
    // done by addView only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_vaulted_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVaultedPaymentMethodsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.edit_vaulted_payment_methods;
      TextView editVaultedPaymentMethods = rootView.findViewById(id);
      if (editVaultedPaymentMethods == null) {
        break missingId;
      }

      id = R.id.edit_vaulted_payment_methods_done;
      // Button and ImageButton are distinct types here; the view under each id must match its
      // declared type or the assignment throws ClassCastException.
      Button editVaultedPaymentMethodsDone = rootView.findViewById(id);
      if (editVaultedPaymentMethodsDone == null) {
        break missingId;
      }

      id = R.id.edit_vaulted_payment_methods_go_back;
      ImageButton editVaultedPaymentMethodsGoBack = rootView.findViewById(id);
      if (editVaultedPaymentMethodsGoBack == null) {
        break missingId;
      }

      id = R.id.primer_edit_vaulted_payment_methods_header;
      LinearLayout primerEditVaultedPaymentMethodsHeader = rootView.findViewById(id);
      if (primerEditVaultedPaymentMethodsHeader == null) {
        break missingId;
      }

      id = R.id.primer_view_vaulted_payment_methods_header;
      LinearLayout primerViewVaultedPaymentMethodsHeader = rootView.findViewById(id);
      if (primerViewVaultedPaymentMethodsHeader == null) {
        break missingId;
      }

      id = R.id.vault_recycler_view;
      RecyclerView vaultRecyclerView = rootView.findViewById(id);
      if (vaultRecyclerView == null) {
        break missingId;
      }

      id = R.id.vault_title_label;
      TextView vaultTitleLabel = rootView.findViewById(id);
      if (vaultTitleLabel == null) {
        break missingId;
      }

      id = R.id.vaulted_payment_methods_go_back;
      ImageButton vaultedPaymentMethodsGoBack = rootView.findViewById(id);
      if (vaultedPaymentMethodsGoBack == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null; the cast fails if the root is not a
      // NestedScrollView.
      return new FragmentVaultedPaymentMethodsBinding((NestedScrollView) rootView,
          editVaultedPaymentMethods, editVaultedPaymentMethodsDone, editVaultedPaymentMethodsGoBack,
          primerEditVaultedPaymentMethodsHeader, primerViewVaultedPaymentMethodsHeader,
          vaultRecyclerView, vaultTitleLabel, vaultedPaymentMethodsGoBack);
    }
    // Example: if both headers are found but vault_recycler_view is absent, id holds
    // R.id.vault_recycler_view. Only that name is reported, even if later views are missing as
    // well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
