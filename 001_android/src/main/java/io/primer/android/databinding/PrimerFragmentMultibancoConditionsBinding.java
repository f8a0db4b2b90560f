/*
 * Gives typed access to the twelve child views of the Multibanco conditions layout: a PayButton,
 * four LinearLayouts and seven TextViews. Both inflate overloads funnel into bind, which checks
 * each id in a fixed sequence. bind throws NullPointerException naming the first id it cannot
 * find, and only when all are present builds the object through the private constructor. No state
 * is kept beyond the view references and the ConstraintLayout root returned by getRoot.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.primer.android.R;
import io.primer.android.ui.components.PayButton;

public final class PrimerFragmentMultibancoConditionsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, typed as ConstraintLayout because bind casts the
   * root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the library's own PayButton, so the layout must declare that class for this id or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final PayButton btnConfirmPay;

  @NonNull
  public final LinearLayout ll1Step;

  @NonNull
  public final LinearLayout ll2Step;

  @NonNull
  public final LinearLayout ll3Step;

  @NonNull
  public final LinearLayout llConditionsGroup;

  @NonNull
  public final TextView tvPoint1;

  @NonNull
  public final TextView tvPoint1Description;

  @NonNull
  public final TextView tvPoint2;

  @NonNull
  public final TextView tvPoint2Description;

  @NonNull
  public final TextView tvPoint3;

  @NonNull
  public final TextView tvPoint3Description;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after all twelve lookups have succeeded; the fields
   * are final and set exactly once here.
   */
  private PrimerFragmentMultibancoConditionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PayButton btnConfirmPay, @NonNull LinearLayout ll1Step,
      @NonNull LinearLayout ll2Step, @NonNull LinearLayout ll3Step,
      @NonNull LinearLayout llConditionsGroup, @NonNull TextView tvPoint1,
      @NonNull TextView tvPoint1Description, @NonNull TextView tvPoint2,
      @NonNull TextView tvPoint2Description, @NonNull TextView tvPoint3,
      @NonNull TextView tvPoint3Description, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirmPay = btnConfirmPay;
    this.ll1Step = ll1Step;
    this.ll2Step = ll2Step;
    this.ll3Step = ll3Step;
    this.llConditionsGroup = llConditionsGroup;
    this.tvPoint1 = tvPoint1;
    this.tvPoint1Description = tvPoint1Description;
    this.tvPoint2 = tvPoint2;
    this.tvPoint2Description = tvPoint2Description;
    this.tvPoint3 = tvPoint3;
    this.tvPoint3Description = tvPoint3Description;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrimerFragmentMultibancoConditionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root gets no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrimerFragmentMultibancoConditionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, so the parent's layout params apply while
    // attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.primer_fragment_multibanco_conditions, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call, so
      // callers must pass a container whenever they ask for attachment.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrimerFragmentMultibancoConditionsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // Lookups follow alphabetical order of the id names, from btnConfirmPay through the ll ids and
    // the tvPoint ids to tvTitle. If ll_2_step and tvTitle are both absent, ll_2_step is reported
    // and tvTitle is never checked.
    missingId: {
      id = R.id.btnConfirmPay;
      PayButton btnConfirmPay = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPay == null) {
        break missingId;
      }

      id = R.id.ll_1_step;
      LinearLayout ll1Step = ViewBindings.findChildViewById(rootView, id);
      if (ll1Step == null) {
        break missingId;
      }

      id = R.id.ll_2_step;
      LinearLayout ll2Step = ViewBindings.findChildViewById(rootView, id);
      if (ll2Step == null) {
        break missingId;
      }

      id = R.id.ll_3_step;
      LinearLayout ll3Step = ViewBindings.findChildViewById(rootView, id);
      if (ll3Step == null) {
        break missingId;
      }

      id = R.id.ll_conditions_group;
      LinearLayout llConditionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (llConditionsGroup == null) {
        break missingId;
      }

      id = R.id.tvPoint1;
      TextView tvPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint1 == null) {
        break missingId;
      }

      id = R.id.tvPoint1Description;
      TextView tvPoint1Description = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint1Description == null) {
        break missingId;
      }

      id = R.id.tvPoint2;
      TextView tvPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint2 == null) {
        break missingId;
      }

      id = R.id.tvPoint2Description;
      TextView tvPoint2Description = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint2Description == null) {
        break missingId;
      }

      id = R.id.tvPoint3;
      TextView tvPoint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint3 == null) {
        break missingId;
      }

      id = R.id.tvPoint3Description;
      TextView tvPoint3Description = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint3Description == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Succeeds only when the root itself is a ConstraintLayout; any other root type throws
      // ClassCastException here despite every child being found.
      return new PrimerFragmentMultibancoConditionsBinding((ConstraintLayout) rootView, btnConfirmPay,
          ll1Step, ll2Step, ll3Step, llConditionsGroup, tvPoint1, tvPoint1Description, tvPoint2,
          tvPoint2Description, tvPoint3, tvPoint3Description, tvTitle);
    }
    // Turns the int id into a readable name in package:type/entry form, so the exception text
    // identifies the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
