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
import com.fenlavo.emobakotlin.widgets.dropdownpicker.EMDropdownPicker;

/**
 * A {@link ViewBinding} for the layout {@code item_form_dropdown}.
 */
public final class ItemFormDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The EMDropdownPicker for the item
   */
  @NonNull
  public final EMDropdownPicker ddPicker;

  private ItemFormDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull EMDropdownPicker ddPicker) {
    this.rootView = rootView;
    this.ddPicker = ddPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a {@link ItemFormDropdownBinding} view hierarchy without a parent.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a {@link ItemFormDropdownBinding} view hierarchy.
   *
   * @param inflater the layout inflater to initialise the view hierarchy.
   * @param parent the parent view of the view hierarchy.
   * @param attachToParent whether to attach the view hierarchy to the parent (provided weren't
   * null)
   * @return The binding newly-inflated view hierarchy.
   */
  @NonNull
  public static ItemFormDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the item root so bind can cast it.
    View view = inflater.inflate(R.layout.item_form_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Bind an already-inflated view hierarchy into a {@link ItemFormDropdownBinding}
   * object.
   *
   * @param view with required child views to be used for the binding.
   * @throws NullPointerException fails when required child views are not found in the view
   * provided.
   * @return The binding newly-created from the provided view.
   */
  @NonNull
  public static ItemFormDropdownBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // The lookup is typed as EMDropdownPicker; a view with this id of another type fails with
      // ClassCastException, not this null check.
      id = R.id.ddPicker;
      EMDropdownPicker ddPicker = ViewBindings.findChildViewById(view, id);
      if (ddPicker == null) {
        break missingId;
      }

      // The binding exposes only the picker; anything else in the layout is reached through
      // getRoot.
      return new ItemFormDropdownBinding((LinearLayout) view, ddPicker);
    }
    // Only ddPicker can be reported as missing.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
