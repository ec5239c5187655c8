/*
 * Binds the fragment_activity_indicator layout, a RelativeLayout root holding a background veil,
 * an indicator background and a ProgressBar. inflate reads the layout and hands the root to bind.
 * bind resolves three children by ID and throws a NullPointerException naming the first one
 * missing. The root itself is exposed twice, through getRoot and as indicatorContainer.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;

public final class FragmentActivityIndicatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backgroundVeil;

  @NonNull
  public final LinearLayout indicatorBackground;

  /**
   * Always the same object as rootView, since bind, the only caller of the private constructor,
   * assigns the root to it.
   */
  @NonNull
  public final RelativeLayout indicatorContainer;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentActivityIndicatorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backgroundVeil, @NonNull LinearLayout indicatorBackground,
      @NonNull RelativeLayout indicatorContainer, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.backgroundVeil = backgroundVeil;
    this.indicatorBackground = indicatorBackground;
    this.indicatorContainer = indicatorContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; parent, if given, only supplies
    // layout params. Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_activity_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityIndicatorBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the ID that failed to resolve.
    int id;
    // Lookups run in the order backgroundVeil, indicatorBackground, progressBar, and the first
    // null breaks out with id naming it.
    missingId: {
      id = R.id.backgroundVeil;
      LinearLayout backgroundVeil = ViewBindings.findChildViewById(rootView, id);
      if (backgroundVeil == null) {
        break missingId;
      }

      id = R.id.indicatorBackground;
      LinearLayout indicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBackground == null) {
        break missingId;
      }

      // The root fills the indicatorContainer role, so it is cast instead of searched for. A root
      // of another type fails here with ClassCastException before progressBar is looked up.
      RelativeLayout indicatorContainer = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentActivityIndicatorBinding((RelativeLayout) rootView, backgroundVeil,
          indicatorBackground, indicatorContainer, progressBar);
    }
    // Example: with the veil and background present but the progress bar absent, id is
    // R.id.progressBar and the message ends in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
