/*
 * Holds a nested scroll view root along with its title, subtitle, recycler list and close button
 * views. The root is returned as the binding's view.
 */
package io.primer.android.internal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ScrollViewBinding implements ViewBinding {
  public final NestedScrollView root;
  public final TextView title;
  public final RecyclerView list;
  public final TextView subtitle;
  public final ImageButton closeButton;

  public ScrollViewBinding(NestedScrollView root, TextView title, Button button, ImageButton imageButton, LinearLayout firstLayout, LinearLayout secondLayout, RecyclerView list, TextView subtitle, ImageButton closeButton) {
    this.root = root;
    this.title = title;
    this.list = list;
    this.subtitle = subtitle;
    this.closeButton = closeButton;
  }

  /**
   * Returns the scroll view itself, so the scrolling container is the binding's top-level view.
   */
  @Override
  public View getRoot() {
    return this.root;
  }
}
