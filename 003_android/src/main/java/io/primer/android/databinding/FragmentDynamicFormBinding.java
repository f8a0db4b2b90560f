/*
 * Collects the dynamic-form layout's root ConstraintLayout and six required child views into one
 * immutable holder. Both inflate overloads create the view hierarchy and then pass its root to
 * bind. A caller that already has the root can call bind directly. bind looks up each view by id
 * and stops at the first one that is missing, so every instance it returns holds non-null
 * references for all fields.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonPrimary;
import io.primer.android.ui.components.PrimerTextViewWidget;

public final class FragmentDynamicFormBinding implements ViewBinding {
  /**
   * This is the same object bind received. getRoot returns it so the caller can put the whole
   * hierarchy on screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView formBackIcon;

  @NonNull
  public final ButtonPrimary formButton;

  @NonNull
  public final PrimerTextViewWidget formDescription;

  @NonNull
  public final ImageView formIcon;

  @NonNull
  public final PrimerTextViewWidget formTitle;

  @NonNull
  public final LinearLayout mainLayout;

  private FragmentDynamicFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView formBackIcon, @NonNull ButtonPrimary formButton,
      @NonNull PrimerTextViewWidget formDescription, @NonNull ImageView formIcon,
      @NonNull PrimerTextViewWidget formTitle, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.formBackIcon = formBackIcon;
    this.formButton = formButton;
    this.formDescription = formDescription;
    this.formIcon = formIcon;
    this.formTitle = formTitle;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root that bind expects
    // rather than the parent. Attaching is done by hand below. If attachToParent is true, parent
    // must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dynamic_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicFormBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before it searches, so after a break id names the missing view. If several
    // views are missing, the order of lookups decides which is reported: with both form_button and
    // form_title absent, the message names form_button.
    missingId: {
      id = R.id.form_back_icon;
      ImageView formBackIcon = rootView.findViewById(id);
      if (formBackIcon == null) {
        break missingId;
      }

      id = R.id.form_button;
      ButtonPrimary formButton = rootView.findViewById(id);
      if (formButton == null) {
        break missingId;
      }

      id = R.id.form_description;
      PrimerTextViewWidget formDescription = rootView.findViewById(id);
      if (formDescription == null) {
        break missingId;
      }

      id = R.id.form_icon;
      ImageView formIcon = rootView.findViewById(id);
      if (formIcon == null) {
        break missingId;
      }

      id = R.id.form_title;
      PrimerTextViewWidget formTitle = rootView.findViewById(id);
      if (formTitle == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout. This can only
      // happen after all six lookups have succeeded.
      return new FragmentDynamicFormBinding((ConstraintLayout) rootView, formBackIcon, formButton,
          formDescription, formIcon, formTitle, mainLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
