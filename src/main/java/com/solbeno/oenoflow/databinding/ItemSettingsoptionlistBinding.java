/*
 * Wraps the item_settingsoptionlist layout, a LinearLayout root holding a title EMTextView and a
 * subtitle EMTextView. Inflation leads to bind, which requires both text views to exist and
 * otherwise throws a NullPointerException naming the missing ID.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ItemSettingsoptionlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EMTextView tvTvSubtitle;

  @NonNull
  public final EMTextView tvTvTitle;

  private ItemSettingsoptionlistBinding(@NonNull LinearLayout rootView,
      @NonNull EMTextView tvTvSubtitle, @NonNull EMTextView tvTvTitle) {
    this.rootView = rootView;
    this.tvTvSubtitle = tvTvSubtitle;
    this.tvTvTitle = tvTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsoptionlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsoptionlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settingsoptionlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsoptionlistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The subtitle is checked before the title, so when both are absent the error names
    // tvTvSubtitle.
    missingId: {
      id = R.id.tvTvSubtitle;
      EMTextView tvTvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTvTitle;
      EMTextView tvTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTvTitle == null) {
        break missingId;
      }

      // Arguments go in subtitle-then-title order to match the constructor. Swapping them would
      // still compile, since both are EMTextView.
      return new ItemSettingsoptionlistBinding((LinearLayout) rootView, tvTvSubtitle, tvTvTitle);
    }
    // id holds whichever of the two lookups failed first, and its resource name completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
