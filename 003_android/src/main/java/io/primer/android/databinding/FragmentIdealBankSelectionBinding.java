/*
 * Binds the iDEAL bank-selection layout: a root RelativeLayout, dividers, a bank list, a title,
 * icons, a progress bar, a spacer and a nested error-layout binding. Both inflate overloads build
 * the hierarchy and end in bind. bind resolves every child by id in a fixed order. For the error
 * view it also builds a separate ErrorLoadingLayoutBinding. The first missing view ends binding
 * with a NullPointerException that names its resource.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class FragmentIdealBankSelectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both dividers are typed as plain View, so bind accepts any view class under these ids.
   */
  @NonNull
  public final View chooseBankDividerBottom;

  @NonNull
  public final View chooseBankDividerTop;

  @NonNull
  public final RelativeLayout chooseBankParent;

  @NonNull
  public final RecyclerView chooseBankRecyclerView;

  @NonNull
  public final TextView chooseBankTitle;

  /**
   * This field holds the binding built for the error view, not the view itself. Its child views
   * are reached through that binding.
   */
  @NonNull
  public final ErrorLoadingLayoutBinding errorLayout;

  @NonNull
  public final ImageView paymentMethodBack;

  @NonNull
  public final ImageView paymentMethodIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space spacer;

  private FragmentIdealBankSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull View chooseBankDividerBottom, @NonNull View chooseBankDividerTop,
      @NonNull RelativeLayout chooseBankParent, @NonNull RecyclerView chooseBankRecyclerView,
      @NonNull TextView chooseBankTitle, @NonNull ErrorLoadingLayoutBinding errorLayout,
      @NonNull ImageView paymentMethodBack, @NonNull ImageView paymentMethodIcon,
      @NonNull ProgressBar progressBar, @NonNull Space spacer) {
    this.rootView = rootView;
    this.chooseBankDividerBottom = chooseBankDividerBottom;
    this.chooseBankDividerTop = chooseBankDividerTop;
    this.chooseBankParent = chooseBankParent;
    this.chooseBankRecyclerView = chooseBankRecyclerView;
    this.chooseBankTitle = chooseBankTitle;
    this.errorLayout = errorLayout;
    this.paymentMethodBack = paymentMethodBack;
    this.paymentMethodIcon = paymentMethodIcon;
    this.progressBar = progressBar;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdealBankSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdealBankSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root that bind needs. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_ideal_bank_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdealBankSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each search, so after a break it names the missing view. The lookup order
    // decides which id is reported: with both choose_bank_title and spacer absent, the message
    // names choose_bank_title.
    missingId: {
      id = R.id.choose_bank_divider_bottom;
      View chooseBankDividerBottom = rootView.findViewById(id);
      if (chooseBankDividerBottom == null) {
        break missingId;
      }

      id = R.id.choose_bank_divider_top;
      View chooseBankDividerTop = rootView.findViewById(id);
      if (chooseBankDividerTop == null) {
        break missingId;
      }

      id = R.id.choose_bank_parent;
      RelativeLayout chooseBankParent = rootView.findViewById(id);
      if (chooseBankParent == null) {
        break missingId;
      }

      id = R.id.choose_bank_recycler_view;
      RecyclerView chooseBankRecyclerView = rootView.findViewById(id);
      if (chooseBankRecyclerView == null) {
        break missingId;
      }

      id = R.id.choose_bank_title;
      TextView chooseBankTitle = rootView.findViewById(id);
      if (chooseBankTitle == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // Found as a plain View because it is not stored directly. It is handed to
      // ErrorLoadingLayoutBinding.bind below.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // Runs before payment_method_back and the later ids are checked. Any exception thrown by
      // this nested bind propagates from here, so a missing view inside the error layout is
      // reported ahead of any missing view further down.
      ErrorLoadingLayoutBinding errorLayoutBinding = ErrorLoadingLayoutBinding.bind(errorLayout);

      id = R.id.payment_method_back;
      ImageView paymentMethodBack = rootView.findViewById(id);
      if (paymentMethodBack == null) {
        break missingId;
      }

      id = R.id.payment_method_icon;
      ImageView paymentMethodIcon = rootView.findViewById(id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all ten lookups succeed. A root of another
      // type then throws ClassCastException.
      return new FragmentIdealBankSelectionBinding((RelativeLayout) rootView, chooseBankDividerBottom,
          chooseBankDividerTop, chooseBankParent, chooseBankRecyclerView, chooseBankTitle,
          errorLayoutBinding, paymentMethodBack, paymentMethodIcon, progressBar, spacer);
    }
    // Reached only by a break from the block above. getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
