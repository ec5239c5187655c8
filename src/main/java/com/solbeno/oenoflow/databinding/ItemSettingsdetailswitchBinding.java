/*
 * Binds the item_settingsdetailswitch layout, whose root is a RelativeLayout, so getRoot and the
 * constructor use that type. The root also serves as cellContainer. bind looks up an EMSwitch and
 * two EMTextViews beneath it. It then either constructs the holder or throws a
 * NullPointerException for the first view that is absent.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMSwitch;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;

public final class ItemSettingsdetailswitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cellContainer;

  @NonNull
  public final EMSwitch swSwitch;

  @NonNull
  public final EMTextView tvTvLabel;

  @NonNull
  public final EMTextView tvTvValue;

  private ItemSettingsdetailswitchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cellContainer, @NonNull EMSwitch swSwitch,
      @NonNull EMTextView tvTvLabel, @NonNull EMTextView tvTvValue) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.swSwitch = swSwitch;
    this.tvTvLabel = tvTvLabel;
    this.tvTvValue = tvTvValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsdetailswitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsdetailswitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here. Attaching happens separately, so this layout's root,
    // not parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_settingsdetailswitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsdetailswitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // cellContainer is the root cast to RelativeLayout, not a lookup, because findChildViewById
      // only searches beneath the root. The cast throws a ClassCastException if the layout's top
      // element is another type.
      RelativeLayout cellContainer = (RelativeLayout) rootView;

      id = R.id.swSwitch;
      EMSwitch swSwitch = ViewBindings.findChildViewById(rootView, id);
      if (swSwitch == null) {
        break missingId;
      }

      id = R.id.tvTvLabel;
      EMTextView tvTvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTvLabel == null) {
        break missingId;
      }

      id = R.id.tvTvValue;
      EMTextView tvTvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTvValue == null) {
        break missingId;
      }

      return new ItemSettingsdetailswitchBinding((RelativeLayout) rootView, cellContainer, swSwitch,
          tvTvLabel, tvTvValue);
    }
    // For example, if swSwitch is absent, the block ends at the first check with id equal to
    // R.id.swSwitch, and neither text view is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
