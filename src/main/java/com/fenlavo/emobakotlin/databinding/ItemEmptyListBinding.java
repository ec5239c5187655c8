package com.fenlavo.emobakotlin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlavo.emobakotlin.R;
import com.fenlavo.emobakotlin.widgets.controls.EMTextView;

/**
 * A {@link ViewBinding} for the layout {@code item_empty_list}.
 */
public final class ItemEmptyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Root view of the empty list item
   */
  @NonNull
  public final LinearLayout containerDefaultEmptyView;

  /**
   * Text view for displaying the empty list message
   */
  @NonNull
  public final EMTextView tvEmptyListView;

  private ItemEmptyListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerDefaultEmptyView, @NonNull EMTextView tvEmptyListView) {
    this.rootView = rootView;
    this.containerDefaultEmptyView = containerDefaultEmptyView;
    this.tvEmptyListView = tvEmptyListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemEmptyListBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemEmptyListBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; adding it below keeps the returned view as the item root.
    View view = inflater.inflate(R.layout.item_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemEmptyListBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemEmptyListBinding bind(@NonNull View view) {
    // The root doubles as containerDefaultEmptyView, and the cast runs before the lookup, so a
    // wrong root type fails first.
    LinearLayout containerDefaultEmptyView = (LinearLayout) view;

    int id;
    missingId: {
      id = R.id.tvEmptyListView;
      EMTextView tvEmptyListView = ViewBindings.findChildViewById(view, id);
      if (tvEmptyListView == null) {
        break missingId;
      }

      // The same LinearLayout is passed twice, as rootView and as containerDefaultEmptyView.
      return new ItemEmptyListBinding((LinearLayout) view, containerDefaultEmptyView,
          tvEmptyListView);
    }
    // The only id that can be reported here is tvEmptyListView, because it is the only lookup.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
