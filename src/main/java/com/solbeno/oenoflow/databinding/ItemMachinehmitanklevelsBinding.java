/*
 * Holds direct references to the views of the item_machinehmitanklevels layout: a card container,
 * two tank level components and a skeleton layout. inflate inflates the layout, attaches it when
 * asked, and hands the root to bind; bind looks up the four children in field order and passes
 * them to the private constructor. A missing id makes bind throw, naming the first view it failed
 * to find.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import com.solbeno.oenoflow.R;
import com.solbeno.oenoflow.components.tank.TankLevelDisplayComponent;

public final class ItemMachinehmitanklevelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cellContainer;

  /**
   * Both tank components share one class and differ only by id, so swapping the two ids in the
   * layout swaps which tank each field shows with no error.
   */
  @NonNull
  public final TankLevelDisplayComponent componentTankLevel1;

  @NonNull
  public final TankLevelDisplayComponent componentTankLevel2;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  /**
   * Only bind calls this, once all four lookups have succeeded.
   */
  private ItemMachinehmitanklevelsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cellContainer,
      @NonNull TankLevelDisplayComponent componentTankLevel1,
      @NonNull TankLevelDisplayComponent componentTankLevel2,
      @NonNull SkeletonLayout skeletonLayout) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.componentTankLevel1 = componentTankLevel1;
    this.componentTankLevel2 = componentTankLevel2;
    this.skeletonLayout = skeletonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMachinehmitanklevelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMachinehmitanklevelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards; a given parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.item_machinehmitanklevels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks cellContainer, componentTankLevel1, componentTankLevel2, then skeletonLayout; with both
   * tank components missing, the message names componentTankLevel1.
   */
  @NonNull
  public static ItemMachinehmitanklevelsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.cellContainer;
      CardView cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.componentTankLevel1;
      TankLevelDisplayComponent componentTankLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (componentTankLevel1 == null) {
        break missingId;
      }

      id = R.id.componentTankLevel2;
      TankLevelDisplayComponent componentTankLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (componentTankLevel2 == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout passes the lookups and fails here with
      // ClassCastException.
      return new ItemMachinehmitanklevelsBinding((LinearLayout) rootView, cellContainer,
          componentTankLevel1, componentTankLevel2, skeletonLayout);
    }
    // Resolves the numeric id held at the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
