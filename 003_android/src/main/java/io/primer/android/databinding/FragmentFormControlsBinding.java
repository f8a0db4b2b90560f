/*
 * Binds the form-controls layout, whose root LinearLayout also serves as the controls container,
 * together with one required primary button. inflate builds the hierarchy and hands its root to
 * bind. bind finds the button by id and throws, naming that id, if it is absent.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;
import io.primer.android.ui.components.ButtonPrimary;

public final class FragmentFormControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonPrimary formButtonCta;

  @NonNull
  public final LinearLayout fragmentFormViewControls;

  private FragmentFormControlsBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonPrimary formButtonCta, @NonNull LinearLayout fragmentFormViewControls) {
    this.rootView = rootView;
    this.formButtonCta = formButtonCta;
    this.fragmentFormViewControls = fragmentFormViewControls;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes the inflater return the layout root, which bind needs. If
    // attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_form_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormControlsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.form_button_cta;
      ButtonPrimary formButtonCta = rootView.findViewById(id);
      if (formButtonCta == null) {
        break missingId;
      }

      // No lookup is done here: the container is the root itself. fragmentFormViewControls and
      // rootView are therefore the same object, and the cast requires the root to be a
      // LinearLayout.
      LinearLayout fragmentFormViewControls = (LinearLayout) rootView;

      return new FragmentFormControlsBinding((LinearLayout) rootView, formButtonCta,
          fragmentFormViewControls);
    }
    // Only a missing form_button_cta can lead here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
