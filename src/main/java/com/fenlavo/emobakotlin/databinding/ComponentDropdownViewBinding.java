/*
 * Inflates component_dropdown_view and gives typed access to its seven named children under a
 * RelativeLayout root: two LinearLayouts, two CardViews, a TextView, a SimpleRecyclerView and a
 * BlurView. bind looks each child up by id in field order and builds the binding only once all
 * seven exist. The first missing one aborts with a NullPointerException carrying its resource
 * name. inflate adds the tree to a parent only when asked.
 */
package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.jaychang.srv.SimpleRecyclerView;

import eightbitlab.com.blurview.BlurView;

public final class ComponentDropdownViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout closeBtn;

  @NonNull
  public final CardView cvContainerRecyclerView;

  @NonNull
  public final TextView emptyListViewText;

  /**
   * Typed as SimpleRecyclerView, so a view of another class carrying this id fails with
   * ClassCastException at its assignment in bind.
   */
  @NonNull
  public final SimpleRecyclerView recyclerView;

  @NonNull
  public final LinearLayout recyclerViewContainer;

  @NonNull
  public final CardView selectedItemView;

  @NonNull
  public final BlurView topBlurView;

  /**
   * Receives views already resolved by bind; the parameter order matches the lookup order there.
   */
  private ComponentDropdownViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout closeBtn, @NonNull CardView cvContainerRecyclerView,
      @NonNull TextView emptyListViewText, @NonNull SimpleRecyclerView recyclerView,
      @NonNull LinearLayout recyclerViewContainer, @NonNull CardView selectedItemView,
      @NonNull BlurView topBlurView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.cvContainerRecyclerView = cvContainerRecyclerView;
    this.emptyListViewText = emptyListViewText;
    this.recyclerView = recyclerView;
    this.recyclerViewContainer = recyclerViewContainer;
    this.selectedItemView = selectedItemView;
    this.topBlurView = topBlurView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDropdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDropdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching so that layout parameters come from it;
    // addView attaches only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.component_dropdown_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDropdownViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups stop at the first null; a layout missing recyclerView yields the message for
      // R.id.recyclerView even if topBlurView is also absent.
      id = R.id.closeBtn;
      LinearLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.cvContainerRecyclerView;
      CardView cvContainerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cvContainerRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyListViewText;
      TextView emptyListViewText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListViewText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SimpleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewContainer;
      LinearLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.selectedItemView;
      CardView selectedItemView = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemView == null) {
        break missingId;
      }

      id = R.id.topBlurView;
      BlurView topBlurView = ViewBindings.findChildViewById(rootView, id);
      if (topBlurView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException here,
      // after all child lookups have succeeded.
      return new ComponentDropdownViewBinding((RelativeLayout) rootView, closeBtn,
          cvContainerRecyclerView, emptyListViewText, recyclerView, recyclerViewContainer,
          selectedItemView, topBlurView);
    }
    // id still holds the last value assigned before the break, which belongs to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
