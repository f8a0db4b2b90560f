/*
 * Binds the form-title layout: a root LinearLayout and five required children, namely a progress
 * container, two text views, a cancel button and a back image. Both inflate overloads end in bind.
 * bind resolves each child by id in a fixed order and throws, naming the resource, at the first
 * one that is absent. Any instance it returns therefore has every field set.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class FragmentFormTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child found by id, not the root, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout formProgressContainer;

  @NonNull
  public final TextView formTitle;

  @NonNull
  public final Button formTitleCancelButton;

  @NonNull
  public final TextView formTitleDescription;

  @NonNull
  public final ImageView formTitleGoBack;

  private FragmentFormTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout formProgressContainer, @NonNull TextView formTitle,
      @NonNull Button formTitleCancelButton, @NonNull TextView formTitleDescription,
      @NonNull ImageView formTitleGoBack) {
    this.rootView = rootView;
    this.formProgressContainer = formProgressContainer;
    this.formTitle = formTitle;
    this.formTitleCancelButton = formTitleCancelButton;
    this.formTitleDescription = formTitleDescription;
    this.formTitleGoBack = formTitleGoBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach, so it returns the layout root for bind. If
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_form_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each search, so after a break it still names the view that was not
    // found. With both form_title and form_title_go_back missing, for example, the message names
    // form_title because it is checked first.
    missingId: {
      id = R.id.form_progress_container;
      LinearLayout formProgressContainer = rootView.findViewById(id);
      if (formProgressContainer == null) {
        break missingId;
      }

      id = R.id.form_title;
      TextView formTitle = rootView.findViewById(id);
      if (formTitle == null) {
        break missingId;
      }

      id = R.id.form_title_cancel_button;
      Button formTitleCancelButton = rootView.findViewById(id);
      if (formTitleCancelButton == null) {
        break missingId;
      }

      id = R.id.form_title_description;
      TextView formTitleDescription = rootView.findViewById(id);
      if (formTitleDescription == null) {
        break missingId;
      }

      id = R.id.form_title_go_back;
      ImageView formTitleGoBack = rootView.findViewById(id);
      if (formTitleGoBack == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all five lookups succeed. A root of another type
      // then throws ClassCastException.
      return new FragmentFormTitleBinding((LinearLayout) rootView, formProgressContainer, formTitle,
          formTitleCancelButton, formTitleDescription, formTitleGoBack);
    }
    // Reached only by a break. getResourceName turns the numeric id into its full resource name
    // for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
