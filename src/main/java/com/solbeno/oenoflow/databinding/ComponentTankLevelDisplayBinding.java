/*
 * Wraps the tank level display layout, giving typed access to its tank view, label container and
 * tank and wine name text views under a RelativeLayout root. bind finds the four children in a
 * fixed order and builds the holder only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing id. The inflate overloads differ only in whether
 * they attach the new root to a parent.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.widgets.controls.EMTextView;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.tank.TankComponent;

public final class ComponentTankLevelDisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TankComponent componentTankView;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final EMTextView tvTankName;

  @NonNull
  public final EMTextView tvWineName;

  private ComponentTankLevelDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull TankComponent componentTankView, @NonNull LinearLayout labelContainer,
      @NonNull EMTextView tvTankName, @NonNull EMTextView tvWineName) {
    this.rootView = rootView;
    this.componentTankView = componentTankView;
    this.labelContainer = labelContainer;
    this.tvTankName = tvTankName;
    this.tvWineName = tvWineName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTankLevelDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTankLevelDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that bind gets the layout root. The optional
    // addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.component_tank_level_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTankLevelDisplayBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The first lookup. A break here reports componentTankView even if the name views are also
      // absent.
      id = R.id.componentTankView;
      TankComponent componentTankView = ViewBindings.findChildViewById(rootView, id);
      if (componentTankView == null) {
        break missingId;
      }

      id = R.id.labelContainer;
      LinearLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.tvTankName;
      EMTextView tvTankName = ViewBindings.findChildViewById(rootView, id);
      if (tvTankName == null) {
        break missingId;
      }

      // This is reached only when the three earlier lookups succeeded. A missing wine name
      // therefore reports tvWineName, e.g. a message ending in id/tvWineName.
      id = R.id.tvWineName;
      EMTextView tvWineName = ViewBindings.findChildViewById(rootView, id);
      if (tvWineName == null) {
        break missingId;
      }

      // The RelativeLayout cast happens after all lookups, so a wrong root type surfaces only when
      // every child was found.
      return new ComponentTankLevelDisplayBinding((RelativeLayout) rootView, componentTankView,
          labelContainer, tvTankName, tvWineName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
