/*
 * Inflates the session-complete layout, or wraps one already inflated, and exposes its root
 * ConstraintLayout with the icon and message views beneath it. bind looks up the icon first, then
 * the message, and throws naming the first id not found, so a returned holder always has both.
 */
package io.primer.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import io.primer.android.R;

public final class FragmentSessionCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView sessionCompleteIcon;

  @NonNull
  public final TextView sessionCompleteMessage;

  private FragmentSessionCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView sessionCompleteIcon, @NonNull TextView sessionCompleteMessage) {
    this.rootView = rootView;
    this.sessionCompleteIcon = sessionCompleteIcon;
    this.sessionCompleteMessage = sessionCompleteMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind; attaching by addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_session_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionCompleteBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.session_complete_icon;
      ImageView sessionCompleteIcon = rootView.findViewById(id);
      if (sessionCompleteIcon == null) {
        break missingId;
      }

      id = R.id.session_complete_message;
      TextView sessionCompleteMessage = rootView.findViewById(id);
      if (sessionCompleteMessage == null) {
        break missingId;
      }

      return new FragmentSessionCompleteBinding((ConstraintLayout) rootView, sessionCompleteIcon,
          sessionCompleteMessage);
    }
    // For example, with the icon present but session_complete_message absent, id holds
    // R.id.session_complete_message here and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
