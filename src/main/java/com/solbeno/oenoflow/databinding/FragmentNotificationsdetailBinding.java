/*
 * Binds the notifications detail layout. bind finds the back and forward carousel image views and
 * the view pager below the root, in that order, and casts the root to RelativeLayout. The lookup
 * stops at the first absent id and raises a NullPointerException naming it. inflate builds the
 * tree and hands its root to bind.
 */
package com.solbeno.oenoflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.viewpager.widget.ViewPager;
import com.solbeno.oenoflow.R;

public final class FragmentNotificationsdetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCarouselBack;

  @NonNull
  public final ImageView btnCarouselForward;

  @NonNull
  public final ViewPager vpNotifications;

  /**
   * Reached only through bind, once all three views are found.
   */
  private FragmentNotificationsdetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCarouselBack, @NonNull ImageView btnCarouselForward, @NonNull ViewPager vpNotifications) {
    this.rootView = rootView;
    this.btnCarouselBack = btnCarouselBack;
    this.btnCarouselForward = btnCarouselForward;
    this.vpNotifications = vpNotifications;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind always gets the layout root.
    // Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notificationsdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsdetailBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and falls to the exception below, with id
    // set to the failing lookup.
    missingId: {
      id = R.id.btnCarouselBack;
      ImageView btnCarouselBack = ViewBindings.findChildViewById(rootView, id);
      if (btnCarouselBack == null) {
        break missingId;
      }

      id = R.id.btnCarouselForward;
      ImageView btnCarouselForward = ViewBindings.findChildViewById(rootView, id);
      if (btnCarouselForward == null) {
        break missingId;
      }

      id = R.id.vpNotifications;
      ViewPager vpNotifications = ViewBindings.findChildViewById(rootView, id);
      if (vpNotifications == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentNotificationsdetailBinding((RelativeLayout) rootView, btnCarouselBack, btnCarouselForward, vpNotifications);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
